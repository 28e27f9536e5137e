package com.daldetro.generationmessage.service;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Un CalculEtatException est une exception technique survenant lors de la mise en oeuvre du service de construction d'un message de calcul de l'état.
 */
public class CalculEtatException extends SesException {

    /**
     * Identifiant de sérialisation.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This defaults to CALCUL_ETAT with neither message nor cause.
     */
    public CalculEtatException() {
        super(EnumError.CALCUL_ETAT);
    }

    /**
     * Constructeur.
     *
     * @param message description de l'exception.
     */
    public CalculEtatException(final String message) {
        super(message, EnumError.CALCUL_ETAT);
    }

    /**
     * Constructeur.
     *
     * @param cause exception retournée par le service bas niveau.
     */
    public CalculEtatException(final Throwable cause) {
        super(cause, EnumError.CALCUL_ETAT);
    }

    /**
     * From here on the given EnumError replaces CALCUL_ETAT. There is no overload taking message,
     * cause and code together.
     */
    public CalculEtatException(final EnumError errorCode) {
        super(errorCode);
    }


    public CalculEtatException(final String message, final EnumError errorCode) {
        super(message, errorCode);
    }

    public CalculEtatException(final Throwable cause, final EnumError errorCode) {
        super(cause, errorCode);
    }
}
