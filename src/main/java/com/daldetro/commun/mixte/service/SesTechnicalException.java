/*
 * Checked technical exception: every constructor delegates to SesException, using SES_TECHNICAL as
 * the error code when none is given. Unless a level or recoverability is passed, SesException
 * applies MEDIUM and recoverable; wrapException instead builds one around another throwable as LOW
 * and not recoverable.
 */
package com.daldetro.commun.mixte.service;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

/**
 * Technical exception in SES.
 *
 */
public class SesTechnicalException extends SesException implements ISesException {

    private static final long serialVersionUID = 8740951154436718052L;

    /**
     * Constructeur.
     */
    public SesTechnicalException() {
        // Resolves to the SesException varargs constructor, so the message is "" and the parameter
        // array is empty.
        super(EnumError.SES_TECHNICAL);
    }

    public SesTechnicalException(String message) {
        super(message, EnumError.SES_TECHNICAL);
    }

    public SesTechnicalException(Throwable cause) {
        // The message ends up null, not taken from the cause, because SesException passes null
        // explicitly to Exception(String, Throwable).
        super(cause, EnumError.SES_TECHNICAL);
    }

    public SesTechnicalException(String message, Throwable cause) {
        super(message, cause, EnumError.SES_TECHNICAL);
    }

    public SesTechnicalException(EnumError errorCode) {
        super(errorCode);
    }

    public SesTechnicalException(String message, EnumError errorCode, Object... functionalMessageParams) {
        super(message, errorCode, functionalMessageParams);
    }

    public SesTechnicalException(String message, Throwable cause, EnumError errorCode, Object... functionalMessageParams) {
        super(message, cause, errorCode, functionalMessageParams);
    }

    public SesTechnicalException(EnumError errorCode, Object... functionalMessageParams) {
        super(errorCode, functionalMessageParams);
    }

    public SesTechnicalException(Throwable cause, EnumError errorCode) {
        super(cause, errorCode);
    }

    public SesTechnicalException(String message, Throwable cause, EnumError errorCode) {
        super(message, cause, errorCode);
    }

    protected SesTechnicalException(String message, Throwable cause, EnumError errorCode, EnumMeaningLevel meaningLevel, boolean recoverable, Object... functionalMessageParams) {
        super(message, cause, errorCode, meaningLevel, recoverable, functionalMessageParams);
    }

    /**
     * Only the level is chosen here; recoverability stays at the default true and no message
     * parameters are kept.
     */
    public SesTechnicalException(String message, Throwable cause, EnumError errorCode, EnumMeaningLevel priority) {
        super(message, cause, errorCode, priority, DEFAULT_IS_RECOVERABLE, new Object[0]);
    }

    public static SesTechnicalException wrapException(Throwable t, EnumError errorCode, Object... parameters) {
        // Uses an empty message and LOW level, and is the only public path here that marks the
        // exception not recoverable.
        return new SesTechnicalException("", t, errorCode, EnumMeaningLevel.LOW /* it was simply wrapped */, false, parameters);
    }

}
