package com.daldetro.peripherique.dp.firmware.exception;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * FirmwareException.java Exception utilisée pour les problèmes liés au load
 * firmware des portables
 * 
 */
public class FirmwareException extends SesTechnicalException {

	/** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
	 * Constructeur.
	 */
	public FirmwareException() {
		// Every constructor tags the error with EnumError.FIRMWARE, so callers can tell firmware
		// failures apart from other technical errors whichever message or cause form is used.
		super(EnumError.FIRMWARE);
	}

	/**
	 * Constructeur.
	 * 
	 * @param message
	 *            message
	 * @param exception
	 *            exception d'origine
	 */
	public FirmwareException(String message, Exception exception) {
		super(message, exception, EnumError.FIRMWARE);
	}

	/**
	 * Constructeur.
	 * 
	 * @param message
	 */
	public FirmwareException(String message) {
		super(message, EnumError.FIRMWARE);
	}

	/**
	 * Constructeur.
	 * 
	 * @param pExecption
	 */
	public FirmwareException(Exception pExecption) {
		super(pExecption, EnumError.FIRMWARE);
	}
}
