package com.daldetro.commun.mixte.service.valuelist;

import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exception que lance le service de ValueList quand une modification est effectu(e en meme temps par un autre utilisateur.
 */
public class ConcurrentFieldValueListModificationException extends FieldValueListException
{
    private static final long serialVersionUID = 1L;


    /**
     * Constructeur par defaut de {@link ConcurrentFieldValueListModificationException}.
     */
    public ConcurrentFieldValueListModificationException()
    {
        // Every constructor fixes the code to CONCURRENT_FIELD_VALUE_LIST_MODIFICATION. Callers
        // can catch it as a FieldValueListException and still tell a concurrent change apart by
        // its code.
        super(EnumError.CONCURRENT_FIELD_VALUE_LIST_MODIFICATION);
    }


    /**
     * Constructeur par defaut de {@link ConcurrentFieldValueListModificationException}.
     *
     * @param message
     *            message d'erreur.
     * @param cause
     *            cause de l'erreur.
     */
    public ConcurrentFieldValueListModificationException(String message, Throwable cause)
    {
        super(message, cause, EnumError.CONCURRENT_FIELD_VALUE_LIST_MODIFICATION);
    }


    /**
     * Constructeur par defaut de {@link ConcurrentFieldValueListModificationException}.
     *
     * @param message
     *            message d'erreur.
     */
    public ConcurrentFieldValueListModificationException(String message)
    {
        super(message, EnumError.CONCURRENT_FIELD_VALUE_LIST_MODIFICATION);
    }


    /**
     * Constructeur par defaut de {@link ConcurrentFieldValueListModificationException}
     *
     * @param cause
     *            cause de l'erreur.
     */
    public ConcurrentFieldValueListModificationException(Throwable cause)
    {
        super(cause, EnumError.CONCURRENT_FIELD_VALUE_LIST_MODIFICATION);
    }

}
