/*
 * Checked exception for emitter service failures, passing message, cause, error code, meaning
 * level, recoverable flag and message parameters to SesTechnicalException. One constructor wraps
 * an EmetteurQPSKMgrCommandException. It copies that exception's message, error code, recoverable
 * flag and functional parameters, and sets the meaning level to LOW whatever the cause carried.
 */
package com.daldetro.peripherique.emetteur.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command.EmetteurQPSKMgrCommandException;

public class EmetteurException extends SesTechnicalException
    {
    private static final long serialVersionUID = 4708213205203217390L;

    public EmetteurException(final String message, final Throwable cause, final EnumError errorCode,
                             final EnumMeaningLevel meaningLevel, final boolean recoverable,
                             final Object... messageParams)
        {
        super(message, cause, errorCode, meaningLevel, recoverable, messageParams);
        }

    public EmetteurException(final EmetteurQPSKMgrCommandException cause)
        {
        super(cause.getMessage(), cause, cause.getErrorCode(), EnumMeaningLevel.LOW, cause.isRecoverable(),
            cause.getFunctionalMessageParameters());
        }

    public EmetteurException(final String message, final Throwable cause, final EnumError errorCode,
                             final EnumMeaningLevel meaningLevel, final boolean recoverable)
        {
        // An empty array is passed so the varargs superclass constructor gets no message
        // parameters.
        super(message, cause, errorCode, meaningLevel, recoverable, new Object[0]);
        }
    }
