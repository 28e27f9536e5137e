/*
 * Error type for immediate printing whose three constructors pass the message, cause, EnumError
 * code and functional message parameters unchanged to SesTechnicalException.
 */
package com.daldetro.lot.service.d2i;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class ImmediatePrintingException extends SesTechnicalException {

	private static final long serialVersionUID = 1L;

	public ImmediatePrintingException(String message, Throwable cause) {
		super(message, cause);
	}

	public ImmediatePrintingException(String message, Throwable cause,
			EnumError enumError) {
		super(message, cause, enumError);
	}

	public ImmediatePrintingException(String message, EnumError errorCode,
			Object... functionalMessageParams) {
		super(message, errorCode, functionalMessageParams);
	}
}
