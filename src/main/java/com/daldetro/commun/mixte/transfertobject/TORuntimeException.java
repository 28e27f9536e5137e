package com.daldetro.commun.mixte.transfertobject;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Represente la classe mere des exceptions runtime qui sont leves dans le cadre d'un probleme lie a l'execution de la JVM.
 */
public class TORuntimeException extends SesRuntimeException
{
    /**
     * This explicit serialVersionUID must stay unchanged for instances serialized earlier to stay
     * readable.
     */
    private static final long serialVersionUID = -6510469120535745174L;


    /**
     * Constructeur par defaut.
     */
    public TORuntimeException()
    {
        // All four constructors tag the exception with TO_RUNTIME.
        super(EnumError.TO_RUNTIME);
    }


    /**
     * Constructeur par defaut.
     * 
     * @param message
     * @param cause
     */
    public TORuntimeException(String message, Throwable cause)
    {
        super(message, cause, EnumError.TO_RUNTIME);
    }


    /**
     * Constructeur par defaut
     * 
     * @param message
     */
    public TORuntimeException(String message)
    {
        super(message, EnumError.TO_RUNTIME);
    }


    /**
     * Constructeur par defaut
     * 
     * @param cause
     */
    public TORuntimeException(Throwable cause)
    {
        super(cause, EnumError.TO_RUNTIME);
    }
}
