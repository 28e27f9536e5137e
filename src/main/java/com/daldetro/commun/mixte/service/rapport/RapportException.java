package com.daldetro.commun.mixte.service.rapport;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * The Class RapportException.
 */
public class RapportException extends SesTechnicalException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new rapport exception.
     */
    public RapportException() {
        // Every constructor tags the exception with EnumError.RAPPORT, so report failures can be
        // told apart from other technical errors by their code.
        super(EnumError.RAPPORT);
    }

    /**
     * Instantiates a new rapport exception.
     *
     * @param aMessage
     *            the a message
     */
    public RapportException(final String aMessage) {
        // Message only; no cause is attached.
        super(aMessage, EnumError.RAPPORT);
    }

    /**
     * Instantiates a new rapport exception.
     *
     * @param aMessage
     *            the a message
     * @param aThrowable
     *            the a throwable
     */
    public RapportException(final String aMessage, final Throwable aThrowable) {
        // Keeps the message together with the underlying cause.
        super(aMessage, aThrowable, EnumError.RAPPORT);
    }

    /**
     * Instantiates a new rapport exception.
     *
     * @param aThrowable
     *            the a throwable
     */
    public RapportException(final Throwable aThrowable) {
        super(aThrowable, EnumError.RAPPORT);
    }
}
