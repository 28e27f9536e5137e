package com.daldetro.peripherique.emetteur.bfsk.service;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.peripherique.emetteur.service.EmetteurRuntimeException;

/**
 * Runtime exception for FSK transmitter errors that passes its message, cause, error code, meaning
 * level and recoverable flag unchanged to the generic transmitter runtime exception.
 */
public class EmetteurFSKRuntimeException extends EmetteurRuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * The varargs form also forwards message parameters; the other form leaves them out.
	 */
	public EmetteurFSKRuntimeException(final String message, final Throwable cause, final EnumError errorCode,
			final EnumMeaningLevel meaningLevel, final boolean recoverable, final Object... messageParams) {
		super(message, cause, errorCode, meaningLevel, recoverable, messageParams);
	}

	public EmetteurFSKRuntimeException(final String message, final Throwable cause, final EnumError errorCode,
			final EnumMeaningLevel meaningLevel, final boolean recoverable) {
		super(message, cause, errorCode, meaningLevel, recoverable);
	}
}
