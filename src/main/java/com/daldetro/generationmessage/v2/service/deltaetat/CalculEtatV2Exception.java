/*
 * Signals a failure in the label state computation declared by ICalculEtatV2: every constructor
 * passes SesException the CALCUL_ETAT_V2 error code, alone or with a message or a wrapped cause.
 */
package com.daldetro.generationmessage.v2.service.deltaetat;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class CalculEtatV2Exception extends SesException {

    private static final long serialVersionUID = 8255960769134498907L;

    public CalculEtatV2Exception() {
        super(EnumError.CALCUL_ETAT_V2);
    }

    public CalculEtatV2Exception(final String message) {
        super(message, EnumError.CALCUL_ETAT_V2);
    }

    public CalculEtatV2Exception(final Throwable cause) {
        super(cause, EnumError.CALCUL_ETAT_V2);
    }

}
