package com.daldetro.commun.mixte.service;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;

import java.util.Date;

/**
 * Root Exception in SES.
 */
public class SesException extends Exception implements ISesException {

    /**
     * Constructors with no functional parameters store an empty array, never null.
     */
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
    protected EnumMeaningLevel meaningLevel;
    /**
     * Est-on en capacité de récupérer l'exception?
     */
    protected boolean recoverable;
    /**
     * DTO associé à l'exception.
     */
    private ExceptionDto exceptionDto;
    /**
     * Fixé automatiquement quand l'exception est créée
     * */
    private Date throwingDate = new Date();

    /**
     * Kept apart from getCause(). No constructor sets it; only setTechnicalCause does.
     */
    private Throwable technicalCause = null;

    /**
     * Constructeur.
     */
    public SesException() {
        // The default code is SES, not a business or technical code.
        this(EnumError.SES);
    }

    public SesException(EnumError errorCode, Object... messageParams) {
        // The message is "" rather than null.
        this("", (Throwable) null, errorCode, DEFAULT_MEANING_LEVEL, DEFAULT_IS_RECOVERABLE, messageParams);
    }

    public SesException(EnumError exceptionCode, Throwable throwable) {
        // Unlike the (Throwable, EnumError) order, this sets message "" rather than null.
        this("", throwable, exceptionCode, DEFAULT_MEANING_LEVEL, DEFAULT_IS_RECOVERABLE, new Object[0]);
    }

    public SesException(String message, Throwable cause, EnumError code) {
        this(message, cause, code, DEFAULT_MEANING_LEVEL, DEFAULT_IS_RECOVERABLE, new Object[0]);
    }

    public SesException(String message, EnumError errorCode) {
        // Resolves to the (String, Throwable, EnumError) constructor with a null cause, using the
        // default level and recoverability.
        this(message, null, errorCode);
    }

    /**
     * @param message
     * @param errorCode
     * @param messageParams paramètres du message fonctionnel
     */
    public SesException(String message, EnumError errorCode, Object... messageParams) {
        this(message, null, errorCode, DEFAULT_MEANING_LEVEL, DEFAULT_IS_RECOVERABLE, messageParams);
    }

    /**
     * @param message
     * @param cause
     * @param errorCode
     * @param messageParams paramètres du message fonctionnel
     */
    public SesException(String message, Throwable cause, EnumError errorCode, Object... messageParams) {
        this(message, cause, errorCode, DEFAULT_MEANING_LEVEL, DEFAULT_IS_RECOVERABLE, messageParams);
    }

    /**
     * Constructeur.
     *
     * @param cause     la cause
     * @param errorCode the errorCode
     */
    public SesException(Throwable cause, EnumError errorCode) {
        // The message is null here, so getMessage() differs from the (EnumError, Throwable)
        // constructor.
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
    public SesException(String message, Throwable cause, EnumError errorCode, EnumMeaningLevel meaningLevel,
                        boolean recoverable, Object... messageParams) {
        // Every constructor ends here. messageParams is stored as given, so later changes by the
        // caller to that array show through the getter.
        super(message, cause);
        this.errorCode = errorCode;
        this.meaningLevel = meaningLevel;
        this.recoverable = recoverable;
        this.functionalMessageParameters = messageParams;
    }

    /**
     * @return le {@link EnumMeaningLevel}
     */
    @Override
    public final EnumMeaningLevel getMeaningLevel() {
        // Final, but setMeaningLevel can still change the value after construction.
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

    /**
     * Overwrites the creation time set when the exception was built.
     */
    public void setThrowingDate(Date throwingDate) {
        this.throwingDate = throwingDate;
    }

    @Override
    public Throwable getTechnicalCause() {
        return this.technicalCause;
    }

    public void setTechnicalCause(Throwable technicalCause) {
        this.technicalCause = technicalCause;
    }

    /**
     * The level can be changed after construction here. SesRuntimeException fixes it for good.
     */
    public void setMeaningLevel(EnumMeaningLevel meaningLevel) {
        this.meaningLevel = meaningLevel;
    }

}
