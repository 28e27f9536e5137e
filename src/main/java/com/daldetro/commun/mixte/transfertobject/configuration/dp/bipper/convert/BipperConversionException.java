/*
 * Technical exception raised when bipper data can't be converted. Each constructor forwards its
 * message, its cause or both to the parent, and always tags the error with the BIPPER_CONVERSION
 * code.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.convert;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class BipperConversionException extends SesTechnicalException {

	private static final long serialVersionUID = -3150263839100705459L;

	/**
	 * The no-argument form carries only the error code.
	 */
	public BipperConversionException() {
		super(EnumError.BIPPER_CONVERSION);
	}

	public BipperConversionException(String message, Throwable cause) {
		super(message, cause, EnumError.BIPPER_CONVERSION);
	}

	public BipperConversionException(String message) {
		super(message, EnumError.BIPPER_CONVERSION);
	}

	public BipperConversionException(Throwable cause) {
		super(cause, EnumError.BIPPER_CONVERSION);
	}

}
