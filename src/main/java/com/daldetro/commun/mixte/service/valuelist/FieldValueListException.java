package com.daldetro.commun.mixte.service.valuelist;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Represente la classe mere des exceptions levees lors d'une erreur technique lors de la manipulation des valueList.
 */
public class FieldValueListException extends SesTechnicalException
{
    private static final long serialVersionUID = 1L;


    /**
     * Constructeur par defaut de {@link FieldValueListException}.
     */
    public FieldValueListException()
    {
        // The constructors without an EnumError argument use FIELD_VALUE_LIST.
        super(EnumError.FIELD_VALUE_LIST);
    }


    /**
     * Constructeur par defaut de {@link FieldValueListException}.
     *
     * @param message
     *            message d'erreur.
     * @param cause
     *            cause d'erreur.
     */
    public FieldValueListException(String message, Throwable cause)
    {
        super(message, cause, EnumError.FIELD_VALUE_LIST);
    }


    /**
     * Constructeur par defaut de {@link FieldValueListException} d'une erreur technique.
     *
     * @param message
     *            message d'erreur.
     */
    public FieldValueListException(String message)
    {
        super(message, EnumError.FIELD_VALUE_LIST);
    }


    /**
     * Constructeur par defaut de {@link FieldValueListException} d'une erreur technique.
     *
     * @param cause
     *            cause d'erreur.
     */
    public FieldValueListException(Throwable cause)
    {
        super(cause, EnumError.FIELD_VALUE_LIST);
    }


    /**
     * Constructeur par defaut de {@link FieldValueListException} d'une erreur technique.
     *
     * @param errorCode
     *            code d'erreur.
     */
    public FieldValueListException(EnumError errorCode)
    {
        // The constructors that take an EnumError let subclasses set their own code while keeping
        // this type. ConcurrentFieldValueListModificationException uses this to become catchable
        // as a FieldValueListException with a distinct code.
        super(errorCode);
    }


    /**
     * Constructeur par defaut de {@link FieldValueListException}.
     *
     * @param message
     *            message d'erreur.
     * @param cause
     *            cause d'erreur.
     * @param errorCode
     *            code d'erreur.
     */
    public FieldValueListException(String message, Throwable cause, EnumError errorCode)
    {
        super(message, cause, errorCode);
    }


    /**
     * Constructeur par defaut de {@link FieldValueListException}.
     *
     * @param message
     *            message d'erreur.
     * @param errorCode
     *            code d'erreur.
     */
    public FieldValueListException(String message, EnumError errorCode)
    {
        super(message, errorCode);
    }


    /**
     * Constructeur par defaut de {@link FieldValueListException}.
     *
     * @param cause
     *            cause d'erreur.
     * @param errorCode
     *            code d'erreur.
     */
    public FieldValueListException(Throwable cause, EnumError errorCode)
    {
        super(cause, errorCode);
    }

}
