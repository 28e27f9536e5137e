/*
 * Checked exception of the emission code, raised for instance when an awaiting list finds a key in
 * its map but not in its queue. Every constructor tags it with EnumError.EMISSION, whatever
 * message or cause is given.
 */
package com.daldetro.emission.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class EmissionException extends SesTechnicalException {

	private static final long serialVersionUID = 1387393030855521695L;

	public EmissionException() {
		super(EnumError.EMISSION);
	}

	public EmissionException(String message, Throwable cause) {
		super(message, cause, EnumError.EMISSION);
	}

	public EmissionException(String message) {
		super(message, EnumError.EMISSION);
	}

	public EmissionException(Throwable cause) {
		super(cause, EnumError.EMISSION);
	}

}
