/*
 * Base technical exception for user management. Its constructors default the error code to
 * UTILISATEUR, but they let subclasses pass their own code and functional message parameters.
 * Through the protected constructor, subclasses can also set a meaning level and a display flag.
 */
package com.daldetro.commun.mixte.service.utilisateur;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

public class UtilisateurException extends SesTechnicalException
{

    private static final long serialVersionUID = 1L;


    public UtilisateurException()
    {
        super(EnumError.UTILISATEUR);
    }

    public UtilisateurException(EnumError enumError)
    {
        super(enumError);
    }

    public UtilisateurException(Throwable cause)
    {
        super(cause, EnumError.UTILISATEUR);
    }

    public UtilisateurException(String message)
    {
        super(message, EnumError.UTILISATEUR);
    }

    public UtilisateurException(String message, Throwable cause)
    {
        super(message, cause, EnumError.UTILISATEUR);
    }

    public UtilisateurException(String message, Throwable cause, EnumError enumError)
    {
        super(message, cause, enumError);
    }

    /**
     * The varargs are forwarded as functional message parameters; UnknownAutorisationException
     * uses this to pass the authorisation name.
     */
    public UtilisateurException(String message, EnumError enumError, Object... functionalMessageParams)
    {
        super(message, enumError, functionalMessageParams);
    }

    /**
     * Being protected, this constructor can be called only by subclasses and this package, so only
     * they can set outputMeaningLevel and displayToUser. Every argument passes unchanged to
     * SesTechnicalException.
     */
    protected UtilisateurException(String message, Throwable cause, EnumError enumError,
            EnumMeaningLevel outputMeaningLevel, boolean displayToUser, Object... functionalMessageParams)
    {
        super(message, cause, enumError, outputMeaningLevel, displayToUser, functionalMessageParams);
    }

}
