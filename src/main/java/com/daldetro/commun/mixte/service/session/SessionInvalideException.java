package com.daldetro.commun.mixte.service.session;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * The Class SessionInvalideException.
 */
public class SessionInvalideException extends SesTechnicalException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new session invalide exception.
     */
    public SessionInvalideException() {
        // Both constructors tag the exception with EnumError.SESSION_INVALIDE. Neither takes a
        // cause, so no underlying throwable can be chained.
        super(EnumError.SESSION_INVALIDE);
    }

    /**
     * Instantiates a new session invalide exception.
     *
     * @param aMessage
     *            the a message
     */
    public SessionInvalideException(final String aMessage) {
        // Adds a message only.
        super(aMessage, EnumError.SESSION_INVALIDE);
    }

}
