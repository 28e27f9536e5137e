package com.daldetro.commun.mixte.service.surveillant;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * The Class SurveillantException.
 */
public class SurveillantException extends SesTechnicalException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new surveillant exception.
     */
    public SurveillantException() {
        // Both constructors tag the exception with EnumError.SURVEILLANT. No constructor takes a
        // message.
        super(EnumError.SURVEILLANT);
    }

    /**
     * Instantiates a new surveillant exception.
     *
     * @param aThrowable
     *            the throwable
     */
    public SurveillantException(final Throwable aThrowable) {
        // Wraps the cause and keeps the SURVEILLANT tag.
        super(aThrowable, EnumError.SURVEILLANT);
    }
}
