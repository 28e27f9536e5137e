/*
 * Exception for message-building failures. Each constructor forwards its message and/or cause to
 * SesException together with the fixed ESL_MESSAGE_MAKER error code.
 */
package com.daldetro.jesl.model.eslmessagemaker;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exception for Esl message maker
 * 
 * 
 */
public class EslMessageMakerException extends SesException {

	/**
	 * Fixed serialization version for this class.
	 */
	private static final long serialVersionUID = 662075047864636646L;

	public EslMessageMakerException() {
		super(EnumError.ESL_MESSAGE_MAKER);

	}

	public EslMessageMakerException(final String message, final Throwable cause) {
		super(message, cause, EnumError.ESL_MESSAGE_MAKER);
	}

	public EslMessageMakerException(final String message) {
		super(message, EnumError.ESL_MESSAGE_MAKER);
	}

	public EslMessageMakerException(final Throwable cause) {
		super(cause, EnumError.ESL_MESSAGE_MAKER);
	}
}
