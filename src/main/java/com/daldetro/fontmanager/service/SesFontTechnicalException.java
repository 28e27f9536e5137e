package com.daldetro.fontmanager.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Technical error for this component. Just a specification error of
 * {@link SesTechnicalException}
 * 
 * @see SesTechnicalException
 */
public class SesFontTechnicalException extends SesTechnicalException {

	/**
	 * Constructor with error code as parameter
	 */
	public SesFontTechnicalException() {
		// Constructors without an EnumError argument always use SES_FONT_TECHNICAL.
		super(EnumError.SES_FONT_TECHNICAL);
	}

	/**
	 * Constructor with buzyness error and error code as parameter
	 * 
	 * @param bzsErr
	 *            the cause
	 */
	public SesFontTechnicalException(Throwable bzsErr) {
		super(bzsErr, EnumError.SES_FONT_TECHNICAL);
	}

	/**
	 * Constructor with detailed error and error code as parameter
	 * 
	 * @param msg
	 *            the details
	 */
	public SesFontTechnicalException(String msg) {
		super(msg, EnumError.SES_FONT_TECHNICAL);
	}

	/**
	 * Constructor with buzyness, detailed error and specific error code
	 * 
	 * @param msg
	 *            the details
	 * @param cause
	 *            the initial buzyness error
	 */
	public SesFontTechnicalException(String msg, Throwable cause) {
		super(msg, cause, EnumError.SES_FONT_TECHNICAL);
	}

	/**
	 * These overloads take the code as a parameter so that subclasses such as
	 * SesFontNotFoundException can pass their own code. Removing them would leave those subclass
	 * constructors with nothing to call.
	 */
	public SesFontTechnicalException(EnumError errorCode) {
		super(errorCode);
	}

	public SesFontTechnicalException(String message, Throwable cause,
			EnumError errorCode) {
		super(message, cause, errorCode);
	}

	public SesFontTechnicalException(String message, EnumError errorCode) {
		super(message, errorCode);
	}

	public SesFontTechnicalException(Throwable cause, EnumError errorCode) {
		super(cause, errorCode);
	}

}
