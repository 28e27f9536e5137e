package com.daldetro.fontmanager.service;

import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Font not found error for this component. Just a specification error of
 * {@link SesFontTechnicalException}
 * 
 * @see SesFontTechnicalException
 */
public class SesFontNotFoundException extends SesFontTechnicalException {

	/**
	 * Constructor with error code as parameter
	 */
	public SesFontNotFoundException() {
		// Each constructor uses the SesFontTechnicalException overload that takes an explicit
		// code. A caught SesFontTechnicalException of this type therefore carries
		// SES_FONT_NOT_FOUND, not SES_FONT_TECHNICAL.
		super(EnumError.SES_FONT_NOT_FOUND);
	}

	/**
	 * Constructor with buzyness error and error code as parameter
	 * 
	 * @param bzsErr
	 *            the cause
	 */
	public SesFontNotFoundException(Throwable bzsErr) {
		super(bzsErr, EnumError.SES_FONT_NOT_FOUND);
	}

	/**
	 * Constructor with detailed error and error code as parameter
	 * 
	 * @param msg
	 *            the details
	 */
	public SesFontNotFoundException(String msg) {
		super(msg, EnumError.SES_FONT_NOT_FOUND);
	}

	/**
	 * Constructor with buzyness, detailed error and specific error code
	 * 
	 * @param msg
	 *            the details
	 * @param cause
	 *            the initial buzyness error
	 */
	public SesFontNotFoundException(String msg, Throwable cause) {
		super(msg, cause, EnumError.SES_FONT_NOT_FOUND);
	}

}
