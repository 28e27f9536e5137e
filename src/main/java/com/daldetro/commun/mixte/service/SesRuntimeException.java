package com.daldetro.commun.mixte.service;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;

import java.util.Date;

/**
 * Root RuntimeException in SES.
 */
public class SesRuntimeException extends RuntimeException implements ISesException {

    private static final long serialVersionUID = 1L;
    /**
     * Niveau de priorité par défaut des erreurs.
     */
    protected static final EnumMeaningLevel DEFAULT_MEANING_LEVEL = EnumMeaningLevel.MEDIUM;
    /**
     * Récupérabilité par défaut des exceptions.
     */
    protected static final boolean DEFAULT_IS_RECOVERABLE = true;

    /**
     * Kept apart from getCause(). It is set only through setTechnicalCause.
     */
    private Throwable technicalCause = null;
    /**
     * Fixed at construction. Unlike SesException, there is no setter.
     */
    private final Date throwingDate = new Date();
    /**
     * Code de l'erreur.
     */
    private final EnumError errorCode;
    /**
     * Paramètres du message fonctionnel.
     */
    private final Object[] functionalMessageParameters;
    /**
     * {@link EnumMeaningLevel}
     */
    protected final EnumMeaningLevel meaningLevel;
    /**
     * Est-on en capacité de récupérer l'exception?
     */
    protected final boolean recoverable;
    /**
     * DTO associé à l'exception.
     */
    private ExceptionDto exceptionDto;

    /**
     * Constructeur.
     */
    public SesRuntimeException() {
        // The default code is SES_RUNTIME.
        this(EnumError.SES_RUNTIME);
    }

    public SesRuntimeException(String message) {
        // Resolves to the (String, EnumError) constructor, not the varargs one.
        this(message, EnumError.SES_RUNTIME);
    }

    public SesRuntimeException(EnumError errorCode) {
        // The message is "" rather than null.
        this("", null, errorCode);
    }

    /**
     * @param message
     * @param cause
     * @param code
     */
    public SesRuntimeException(String message, Throwable cause, EnumError code) {
        // Every shorter constructor ends in the full constructor with the default MEDIUM level and
        // recoverable true.
        this(message, cause, code, DEFAULT_MEANING_LEVEL, DEFAULT_IS_RECOVERABLE);
    }

    /**
     * @param message
     * @param errorCode
     */
    public SesRuntimeException(String message, EnumError errorCode) {
        this(message, null, errorCode);
    }

    /**
     * @param message
     * @param errorCode
     * @param functionalMessageParams paramètres du message fonctionnel
     */
    public SesRuntimeException(String message, EnumError errorCode, Object... functionalMessageParams) {
        this(message, null, errorCode, DEFAULT_MEANING_LEVEL, DEFAULT_IS_RECOVERABLE, functionalMessageParams);
    }

    /**
     * Constructeur.
     *
     * @param cause     la cause
     * @param errorCode the errorCode
     */
    public SesRuntimeException(Throwable cause, EnumError errorCode) {
        // The message is null here, so getMessage() is null.
        this(null, cause, errorCode);
    }

    /**
     * Constructeur.
     *
     * @param message        the message
     * @param cause          the cause
     * @param errorCode      the errorCode
     * @param meaningLevel   the meaningLevel
     * @param recoverable    the recoverable
     * @param messageParams  paramètres du message fonctionnel
     */
    public SesRuntimeException(String message, Throwable cause, EnumError errorCode,
                               EnumMeaningLevel meaningLevel, boolean recoverable, Object... messageParams) {
        // When no functional parameters are passed, messageParams is an empty array. It is stored
        // as given.
        super(message, cause);
        this.errorCode = errorCode;
        this.meaningLevel = meaningLevel;
        this.recoverable = recoverable;
        this.functionalMessageParameters = messageParams;
    }

    public SesRuntimeException(String message, Throwable cause) {
        this(message, cause, EnumError.SES_RUNTIME);
    }

    /**
     * Constructeur.
     *
     * @param cause la cause
     */
    public SesRuntimeException(Throwable cause) {
        this(null, cause, EnumError.SES_RUNTIME);
    }

    /**
     * @return le {@link EnumMeaningLevel}
     */
    @Override
    public final EnumMeaningLevel getMeaningLevel() {
        // The level and recoverability are final fields. Unlike SesException, they cannot change
        // after construction.
        return meaningLevel;
    }

    @Override
    public final boolean isRecoverable() {
        return this.recoverable;
    }

    @Override
    public void setExceptionDto(ExceptionDto dto) {
        this.exceptionDto = dto;
    }

    @Override
    public ExceptionDto getExceptionDto() {
        return exceptionDto;
    }

    @Override
    public EnumError getErrorCode() {
        return errorCode;
    }

    @Override
    public Object[] getFunctionalMessageParameters() {
        return functionalMessageParameters;
    }

    @Override
    public Date getThrowingDate() {
        return throwingDate;
    }

    @Override
    public Throwable getTechnicalCause() {
        return this.technicalCause ;
    }

    public void setTechnicalCause(Throwable t) {
        this.technicalCause = t ;
    }

}
