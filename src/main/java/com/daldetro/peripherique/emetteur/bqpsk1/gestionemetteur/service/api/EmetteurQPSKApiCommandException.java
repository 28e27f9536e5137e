/*
 * Carries failures of the transmitter protocol API commands as a technical exception, passing
 * message, cause, error code, meaning level, recoverable flag and message parameters unchanged to
 * its parent.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

/**
 * Exception to be thrown by commands associated to the protocol api
 */
public class EmetteurQPSKApiCommandException extends SesTechnicalException
{
	private static final long serialVersionUID = -3279921842156560825L;

    public EmetteurQPSKApiCommandException(String message,
			Throwable cause, EnumError errorCode,
			EnumMeaningLevel meaningLevel, boolean recoverable,
			Object... functionalMessageParams) {
		// No argument is checked or altered here; all handling of these values is left to the
		// parent constructor.
		super(message, cause, errorCode, meaningLevel, recoverable,
				functionalMessageParams);
	}
}
