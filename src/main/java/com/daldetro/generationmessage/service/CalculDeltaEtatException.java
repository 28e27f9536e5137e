/*
 * Signals a failure while computing a state delta. Constructors that take no EnumError tag the
 * exception with CALCUL_DELTA_ETAT. The overloads that take an EnumError pass the caller's code
 * through unchanged, so one exception type can carry other error codes.
 */
package com.daldetro.generationmessage.service;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class CalculDeltaEtatException extends SesException {

    private static final long serialVersionUID = 1L;

    public CalculDeltaEtatException() {
        super(EnumError.CALCUL_DELTA_ETAT);
    }

    public CalculDeltaEtatException(final String message) {
        super(message, EnumError.CALCUL_DELTA_ETAT);
    }

    public CalculDeltaEtatException(final Throwable cause) {
        super(cause, EnumError.CALCUL_DELTA_ETAT);
    }

    public CalculDeltaEtatException(final String message, final Throwable cause) {
        super(message, cause, EnumError.CALCUL_DELTA_ETAT);
    }

    /**
     * From here on the caller's error code replaces the CALCUL_DELTA_ETAT default.
     */
    public CalculDeltaEtatException(final EnumError errorCode) {
        super(errorCode);
    }

    public CalculDeltaEtatException(final String message, final EnumError errorCode) {
        super(message, errorCode);
    }

    public CalculDeltaEtatException(final Throwable cause, final EnumError errorCode) {
        super(cause, errorCode);
    }

    public CalculDeltaEtatException(final String message, final Throwable cause, final EnumError errorCode) {
        super(message, cause, errorCode);
    }

}
