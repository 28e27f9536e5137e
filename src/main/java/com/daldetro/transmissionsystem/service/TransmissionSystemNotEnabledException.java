package com.daldetro.transmissionsystem.service;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

/**
 * Exception indiquant que le système de transmission n'est pas activé
 */
public class TransmissionSystemNotEnabledException extends TransmissionSystemException {

    /**
     * identifiant de version
     */
    private static final long serialVersionUID = -669465443097364686L;

    public TransmissionSystemNotEnabledException(final String message) {
        // This exception is never recoverable and always carries the
        // TRANSMISSION_SYSTEM_NOT_ENABLED error.
        super(EnumError.TRANSMISSION_SYSTEM_NOT_ENABLED, message, false);
        // The meaning level is set after super, so HIGH is the final value.
        meaningLevel = EnumMeaningLevel.HIGH;
    }

}
