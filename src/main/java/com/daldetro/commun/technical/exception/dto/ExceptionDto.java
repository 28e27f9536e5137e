/*
 * Carries an error as serializable data: an error code, a message, a meaning level, a recoverable
 * flag and message parameters, plus optional captured stack lines, the original exception class
 * name and the throw date. Instances link into a chain through cause, while a separate
 * technicalCause link is held but not walked by the methods here. gimeMainCause and
 * gimeMainCausePosition scan the cause chain for the entry with the highest meaning level, and
 * isErrorMainCause builds on that position. Equality and hashing follow the cause chain
 * recursively but leave out the stack lines, the date and technicalCause.
 */
package com.daldetro.commun.technical.exception.dto;

import com.daldetro.commun.technical.exception.core.EnumError;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public final class ExceptionDto implements Serializable {

    private static final long    serialVersionUID = 1L;

    private EnumError            errorCode;
    private String               message;
    private EnumMeaningLevel     meaningLevel;
    private boolean              recoverable;
    private Object[]             functionalErorParams;
    private String[]             technicalStackTrace;
    private String               exceptionClassName;
    private ExceptionDto         cause;
    /**
     * Set when the object is built, so a dto made by the no-argument constructor and filled later
     * by setters carries its creation time unless setThrowingDate replaces it.
     */
    private Date                 throwingDate     = new Date();
    private ExceptionDto         technicalCause;

    public ExceptionDto() {
        // Defaults: no error code, an empty message, MEDIUM level, no parameters and not
        // recoverable.
        this(null, "", EnumMeaningLevel.MEDIUM);
    }

    public ExceptionDto(EnumError code, String message, EnumMeaningLevel level) {
        this(code, message, level, null, false);
    }

    public ExceptionDto(EnumError code, String message, EnumMeaningLevel level, Object[] params,
            boolean recoverable) {
        this.errorCode = code;
        this.message = message;
        this.meaningLevel = level;
        this.recoverable = recoverable;
        this.functionalErorParams = params;
    }

    public ExceptionDto getCause() {
        return this.cause;
    }

    public void setCause(ExceptionDto cause) {
        this.cause = cause;
    }

    public EnumError getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isRecoverable() {
        return this.recoverable;
    }

    public String getExceptionClassName() {
        return this.exceptionClassName;
    }

    public EnumMeaningLevel getFunctionalMeaningLevel() {
        return this.meaningLevel;
    }

    public Object[] getFunctionalErrorParams() {
        return this.functionalErorParams;
    }

    public String[] getTechnicalStackTrace() {
        return this.technicalStackTrace;
    }

    public void setTechnicalStackTrace(String[] stackTrace) {
        this.technicalStackTrace = stackTrace;
    }

    public void setRecoverable(boolean recoverable) {
        this.recoverable = recoverable;
    }

    public void setExceptionClassName(String exceptionClassName) {
        this.exceptionClassName = exceptionClassName;
    }

    public void setErrorCode(EnumError code) {
        this.errorCode = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLevel(EnumMeaningLevel level) {
        this.meaningLevel = level;
    }

    public void setParams(Object[] params) {
        this.functionalErorParams = params;
    }

    /**
     * Walks the cause chain from this dto and keeps the first entry whose level is strictly
     * greater than every level seen before it, comparing by enum order LOW < MEDIUM < HIGH <
     * VERY_HIGH; on a tie the earlier entry wins, and with no cause the result is this.
     */
    public ExceptionDto gimeMainCause() {
        ExceptionDto result = this;
        EnumMeaningLevel higherLevel = getFunctionalMeaningLevel();
        ExceptionDto nextCause = getCause();
        while (nextCause != null) {
            if (nextCause.getFunctionalMeaningLevel().compareTo(higherLevel) > 0) {
                result = nextCause;
                higherLevel = nextCause.getFunctionalMeaningLevel();
            }
            nextCause = nextCause.getCause();
        }
        return result;
    }

    /**
     * Same scan as gimeMainCause but returns a position: 0 for this dto, 1 for its direct cause,
     * and so on. Example: this MEDIUM, its cause HIGH, and that cause's cause HIGH gives 1,
     * because the second HIGH is not strictly greater.
     */
    public int gimeMainCausePosition() {
        int result = 0;
        int currentPosition = 0;
        EnumMeaningLevel higherLevel = getFunctionalMeaningLevel();
        ExceptionDto nextCause = getCause();
        while (nextCause != null) {
            if (nextCause.getFunctionalMeaningLevel().compareTo(higherLevel) > 0) {
                result = currentPosition + 1;
                higherLevel = nextCause.getFunctionalMeaningLevel();
            }
            nextCause = nextCause.getCause();
            currentPosition++;
        }
        return result;
    }

    /**
     * True when no cause outranks this dto's own level.
     */
    public boolean isErrorMainCause() {
        return gimeMainCausePosition() == 0;
    }

    /**
     * Uses the same fields as equals (cause, code, class name, params by content, level, message,
     * recoverable), so equal objects hash alike; hashing the cause recurses down the chain.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.cause == null) ? 0 : this.cause.hashCode());
        result = prime * result + ((this.errorCode == null) ? 0 : this.errorCode.hashCode());
        result = prime * result
                + ((this.exceptionClassName == null) ? 0 : this.exceptionClassName.hashCode());
        result = prime * result + Arrays.hashCode(this.functionalErorParams);
        result = prime * result + ((this.meaningLevel == null) ? 0 : this.meaningLevel.hashCode());
        result = prime * result + ((this.message == null) ? 0 : this.message.hashCode());
        result = prime * result + (this.recoverable ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ExceptionDto other = (ExceptionDto)obj;
        if (this.cause == null) {
            if (other.cause != null)
                return false;
        }
        else if (!this.cause.equals(other.cause))
            return false;
        // Enum constants, so identity comparison is enough, and two null codes count as equal.
        if (this.errorCode != other.errorCode)
            return false;
        if (this.exceptionClassName == null) {
            if (other.exceptionClassName != null)
                return false;
        }
        else if (!this.exceptionClassName.equals(other.exceptionClassName))
            return false;
        if (!Arrays.equals(this.functionalErorParams, other.functionalErorParams))
            return false;
        if (this.meaningLevel != other.meaningLevel)
            return false;
        if (this.message == null) {
            if (other.message != null)
                return false;
        }
        else if (!this.message.equals(other.message))
            return false;
        if (this.recoverable != other.recoverable)
            return false;
        return true;
    }

    public Date getThrowingDate() {
        return this.throwingDate;
    }

    public void setThrowingDate(Date throwingDate) {
        this.throwingDate = throwingDate;
    }

    public ExceptionDto getTechnicalCause() {
        return this.technicalCause;
    }

    public void setTechnicalCause(ExceptionDto technicalCause) {
        this.technicalCause = technicalCause;
    }

    @Override
    public String toString() {
        return this.errorCode + " - " + this.meaningLevel + " - " + this.message;
    }

}
