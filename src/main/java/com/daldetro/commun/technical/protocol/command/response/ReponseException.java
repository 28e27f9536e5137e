/*
 * Thrown by AbstractUnmarshaller when a read goes past the end of a frame. Both constructors
 * require a message.
 */
package com.daldetro.commun.technical.protocol.command.response;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * A response frame that cannot be decoded; always tagged EnumError.REPONSE.
 */
public class ReponseException extends SesTechnicalException {

	private static final long serialVersionUID = 1L;

	public ReponseException(final String message) {
		super(message, EnumError.REPONSE);
	}

	/**
	 * Keeps the underlying failure as the cause, so its stack trace stays attached.
	 */
	public ReponseException(final String message, final Throwable cause) {
		super(message, cause, EnumError.REPONSE);
	}

}
