package com.daldetro.generationmessage.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Une CreateurMessageException est une exception technique survenant lors de la construction d'un message.
 */
public class CreateurMessageException extends SesTechnicalException {

    /**
     * Identifiant de sérialisation.
     */
    private static final long serialVersionUID = -1629328587914230398L;

    /**
     * Every constructor fixes the code to CREATEUR_MESSAGE, so no caller can choose another
     * EnumError.
     */
    public CreateurMessageException() {
        super(EnumError.CREATEUR_MESSAGE);
    }

    /**
     * Constructeur.
     *
     * @param message   description de l'exception.
     * @param exception cause de l'exception.
     */
    public CreateurMessageException(final String message, final Throwable exception) {
        super(message, exception, EnumError.CREATEUR_MESSAGE);
    }

    /**
     * Constructeur.
     *
     * @param message description de l'exception.
     */
    public CreateurMessageException(final String message) {
        super(message, EnumError.CREATEUR_MESSAGE);
    }

    /**
     * Constructeur.
     *
     * @param exception cause de l'exception.
     */
    public CreateurMessageException(final Throwable exception) {
        super(exception, EnumError.CREATEUR_MESSAGE);
    }

}
