package com.daldetro.commun.technical.protocol.command.request;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Unchecked error while a request frame is built or sent; always tagged EnumError.REQUETE_RUNTIME.
 */
public class RequeteRuntimeException extends SesRuntimeException {

	private static final long serialVersionUID = 1L;

	public RequeteRuntimeException() {
		super(EnumError.REQUETE_RUNTIME);
	}

	public RequeteRuntimeException(final String message) {
		super(message, EnumError.REQUETE_RUNTIME);
	}

	public RequeteRuntimeException(final Throwable cause) {
		super(cause, EnumError.REQUETE_RUNTIME);
	}

}
