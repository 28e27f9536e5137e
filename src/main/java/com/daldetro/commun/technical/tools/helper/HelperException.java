/*
 * Signals failures raised by the helper tools; every constructor passes its message, its cause or
 * both to SesTechnicalException, always with the error code EnumError.HELPER.
 */
package com.daldetro.commun.technical.tools.helper;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class HelperException extends SesTechnicalException {
	private static final long serialVersionUID = 1L;

	public HelperException() {
		super(EnumError.HELPER);
	}
	
	public HelperException(Exception cause) {
		super(cause, EnumError.HELPER);
	}
	
	public HelperException(String msg, Exception cause) {
		super(msg, cause, EnumError.HELPER);
	}
	
	public HelperException(String msg) {
		super(msg, EnumError.HELPER);
	}
}
