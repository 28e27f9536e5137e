package com.daldetro.commun.mixte.service;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

/**
 * Checked business error. Constructors that take no EnumError use SES_BUSINESS.
 */
public class SesBusinessException extends SesException implements ISesException {

    /**
     * Constructeur.
     *
     * @param errorCode the errorCode
     */
    public SesBusinessException(EnumError errorCode) {
        // Resolves to SesException(EnumError, Object...), giving message "" and an empty parameter
        // array.
        super(errorCode);
    }

    /**
     * Constructeur.
     */
    public SesBusinessException() {
        super(EnumError.SES_BUSINESS);
    }

    /**
     * Constructeur.
     *
     * @param errorCode                the errorCode
     * @param functionalMessageParams
     */
    public SesBusinessException(EnumError errorCode, Object... functionalMessageParams) {
        // With no parameters, Java picks the single-argument constructor above instead. The result
        // is the same.
        super(errorCode, functionalMessageParams);
    }

    /**
     * Constructeur.
     *
     * @param message the message
     */
    public SesBusinessException(String message) {
        super(message, EnumError.SES_BUSINESS);
    }

    /**
     * Constructeur.
     *
     * @param message   the message
     * @param errorCode the errorCode
     */
    public SesBusinessException(String message, EnumError errorCode) {
        super(message, errorCode);
    }

    /**
     * Constructeur.
     *
     * @param message
     * @param errorCode
     * @param functionalMessageParams
     */
    public SesBusinessException(String message, EnumError errorCode, Object... functionalMessageParams) {
        super(message, errorCode, functionalMessageParams);
    }

    /**
     * Constructeur.
     *
     * @param cause the cause
     */
    public SesBusinessException(Throwable cause) {
        // The super constructor passes a null message, so getMessage() is null, not text taken
        // from the cause.
        super(cause, EnumError.SES_BUSINESS);
    }

    /**
     * Constructeur.
     *
     * @param cause     the cause
     * @param errorCode the errorCode
     */
    public SesBusinessException(Throwable cause, EnumError errorCode) {
        super(cause, errorCode);
    }

    /**
     * Constructeur.
     *
     * @param message the message
     * @param cause   the cause
     */
    public SesBusinessException(String message, Throwable cause) {
        super(message, cause, EnumError.SES_BUSINESS);
    }

    /**
     * Constructeur.
     *
     * @param message   the message
     * @param cause     the cause
     * @param errorCode the errorCode
     */
    public SesBusinessException(String message, Throwable cause, EnumError errorCode) {
        super(message, cause, errorCode);
    }

    /**
     * Only constructor here that sets level and recoverability. The public ones keep MEDIUM and
     * true.
     */
    protected SesBusinessException(String message, Throwable cause, EnumError errorCode, EnumMeaningLevel priority, boolean recoverable) {
        super(message, cause, errorCode, priority, recoverable, new Object[0]);
    }

}
