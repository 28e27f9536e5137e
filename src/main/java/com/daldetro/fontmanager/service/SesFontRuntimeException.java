package com.daldetro.fontmanager.service;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Default runtime error for this component. Just a specification error of
 * {@link SesRuntimeException}
 * 
 * @see SesRuntimeException
 */
public class SesFontRuntimeException extends SesRuntimeException {

	/**
	 * Constructor with error code as parameter
	 */
	public SesFontRuntimeException() {
		// All constructors fix the code to SES_FONT_RUNTIME. Being unchecked, this is what
		// SesFontMgrImpl throws for null arguments, missing caches and unloadable font data, so
		// callers need not declare it.
		super(EnumError.SES_FONT_RUNTIME);
	}

	/**
	 * Constructor with buzyness error and error code as parameter
	 * 
	 * @param bzsErr
	 *            the cause
	 */
	public SesFontRuntimeException(Throwable bzsErr) {
		super(bzsErr, EnumError.SES_FONT_RUNTIME);
	}

	/**
	 * Constructor with detailed error and error code as parameter
	 * 
	 * @param msg
	 *            the details
	 */
	public SesFontRuntimeException(String msg) {
		super(msg, EnumError.SES_FONT_RUNTIME);
	}

	/**
	 * Constructor with buzyness, detailed error and specific error code
	 * 
	 * @param msg
	 *            the details
	 * @param cause
	 *            the initial buzyness error
	 */
	public SesFontRuntimeException(String msg, Throwable cause) {
		super(msg, cause, EnumError.SES_FONT_RUNTIME);
	}

}
