package com.daldetro.fontmanager.service;

import com.daldetro.commun.mixte.service.SesBusinessException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Functionnal error for this component. Just a specification error of
 * {@link SesBusinessException}
 * 
 * @see SesBusinessException
 */
public class SesFontBusinessException extends SesBusinessException {

	/**
	 * Constructor with error code as parameter
	 */
	public SesFontBusinessException() {
		// All four constructors fix the error code to SES_FONT_BUSINESS. Unlike
		// SesFontTechnicalException, no constructor here takes an EnumError, so a subclass cannot
		// supply a different code.
		super(EnumError.SES_FONT_BUSINESS);
	}

	/**
	 * Constructor with buzyness error and error code as parameter
	 * 
	 * @param bzsErr
	 *            the cause
	 */
	public SesFontBusinessException(Throwable bzsErr) {
		super(bzsErr, EnumError.SES_FONT_BUSINESS);
	}

	/**
	 * Constructor with detailed error and error code as parameter
	 * 
	 * @param msg
	 *            the details
	 */
	public SesFontBusinessException(String msg) {
		super(msg, EnumError.SES_FONT_BUSINESS);
	}

	/**
	 * Constructor with buzyness, detailed error and specific error code
	 * 
	 * @param msg
	 *            the details
	 * @param cause
	 *            the initial buzyness error
	 */
	public SesFontBusinessException(String msg, Throwable cause) {
		super(msg, cause, EnumError.SES_FONT_BUSINESS);
	}

}
