package com.daldetro.commun.mixte.transfertobject;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exception que lance le service du serveur si une requête du client n'a pas abouti à cause d'un problème technique qui n'est
 * attribuable au client.
 */
public class ServerCauseException extends SesException
{
    private static final long serialVersionUID = 1L;


    /**
     * Constructeur par defaut de {@link ServerCauseException}.
     */
    public ServerCauseException()
    {
        // Both constructors fix the code to SERVER_CAUSE. No constructor takes a cause, so no
        // underlying exception is chained.
        super(EnumError.SERVER_CAUSE);
    }


    /**
     * Constructeur par defaut de {@link ServerCauseException}.
     * 
     * @param message
     *            message d'erreur
     */
    public ServerCauseException(String message)
    {
        super(message, EnumError.SERVER_CAUSE);
    }
}
