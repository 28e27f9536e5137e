/*
 * Signals a failure in the delta computation: every constructor hands SesException the
 * CALCUL_DELTA_ETAT_V2 error code, with an optional message or cause, and CalculDeltaEtatV2Impl
 * uses the cause form to wrap state-calculation failures.
 */
package com.daldetro.generationmessage.v2.service.deltaetat;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class CalculDeltaEtatV2Exception extends SesException {

    private static final long serialVersionUID = -4585349732363709041L;

    public CalculDeltaEtatV2Exception() {
        super(EnumError.CALCUL_DELTA_ETAT_V2);
    }

    public CalculDeltaEtatV2Exception(final String message) {
        super(message, EnumError.CALCUL_DELTA_ETAT_V2);
    }

    public CalculDeltaEtatV2Exception(final Throwable cause) {
        super(cause, EnumError.CALCUL_DELTA_ETAT_V2);
    }

}
