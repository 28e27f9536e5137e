package com.daldetro.commun.mixte.transfertobject.article;

import com.daldetro.commun.mixte.service.SesBusinessException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exception métier renvoyée lorsqu'un champ est inconnu.
 */
public class UnknownFieldException extends SesBusinessException
{
    private static final long serialVersionUID = -7787593083657582111L;

    /**
     * Constructeur par défaut.
     */
    public UnknownFieldException()
    {
        // Carries only the UNKNOWN_FIELD error code, with no message or field name.
        super(EnumError.UNKNOWN_FIELD);
    }

    /**
     * Constructeur.
     * 
     * @param message message de l'exception.
     * @param field information sur le champ.
     */
    public UnknownFieldException(final String message, final String field)
    {
        // field names the unknown field and is passed on together with the error code.
        super(message, EnumError.UNKNOWN_FIELD, field);
    }
}
