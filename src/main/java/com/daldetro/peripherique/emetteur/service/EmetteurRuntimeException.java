/*
 * Unchecked counterpart of EmetteurException, forwarding message, cause, error code, meaning
 * level, recoverable flag and optional message parameters to SesRuntimeException.
 */
package com.daldetro.peripherique.emetteur.service;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

public class EmetteurRuntimeException extends SesRuntimeException
    {
    private static final long serialVersionUID = -217552524314001465L;

    public EmetteurRuntimeException(final String message, final Throwable cause, final EnumError errorCode,
            final EnumMeaningLevel meaningLevel, final boolean recoverable, final Object... messageParams)
        {
        super(message, cause, errorCode, meaningLevel, recoverable, messageParams);
        }

    /**
     * Without parameters this calls the five-argument superclass constructor instead of passing an
     * empty array.
     */
    public EmetteurRuntimeException(final String message, final Throwable cause, final EnumError errorCode,
            final EnumMeaningLevel meaningLevel, final boolean recoverable)
        {
        super(message, cause, errorCode, meaningLevel, recoverable);
        }
    }
