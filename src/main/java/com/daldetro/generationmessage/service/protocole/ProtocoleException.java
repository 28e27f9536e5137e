/*
 * Exception for protocol errors: constructors without an EnumError argument tag it with
 * EnumError.PROTOCOLE, while those that take one pass the caller's error reference to SesException
 * instead.
 */
package com.daldetro.generationmessage.service.protocole;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

/** Definition de l'exception lie au protocole */
public class ProtocoleException extends SesException {

	/** UID */
	private static final long serialVersionUID = 1L;

	/** Constructeur */
	public ProtocoleException() {
		// Carries no message or cause, only the PROTOCOLE error reference.
		super(EnumError.PROTOCOLE);
	}

	public ProtocoleException(final String message) {
		super(message, EnumError.PROTOCOLE);
	}

	public ProtocoleException(final Throwable cause) {
		super(cause, EnumError.PROTOCOLE);
	}

	public ProtocoleException(final String message, final Throwable cause) {
		super(message, cause, EnumError.PROTOCOLE);
	}

	/**
	 * The caller's ref_error replaces the PROTOCOLE default.
	 */
	public ProtocoleException(final String message, EnumError ref_error) {
		super(message, ref_error);
	}
	
	public ProtocoleException(final Throwable cause, EnumError ref_error) {
		super(cause, ref_error);
	}	
	
	public ProtocoleException(final String message, final Throwable cause, EnumError ref_error) {
		super(message, cause, ref_error);
	}
}
