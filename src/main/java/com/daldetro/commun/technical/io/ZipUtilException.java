/*
 * Exception type for the zip helpers; every constructor passes EnumError.ZIP_UTIL to the
 * superclass along with any message or cause.
 */
package com.daldetro.commun.technical.io;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class ZipUtilException extends SesTechnicalException {

	private static final long serialVersionUID = 1L;

	public ZipUtilException() {
		super(EnumError.ZIP_UTIL);
	}

	public ZipUtilException(String message) {
		super(message, EnumError.ZIP_UTIL);
	}

	public ZipUtilException(String message, Throwable cause) {
		super(message, cause, EnumError.ZIP_UTIL);
	}
	
	/**
	 * Wraps a failure without its own message.
	 */
	public ZipUtilException(Throwable cause) {
		super(cause, EnumError.ZIP_UTIL);
	}

}
