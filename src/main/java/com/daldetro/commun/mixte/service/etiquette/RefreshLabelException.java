package com.daldetro.commun.mixte.service.etiquette;

import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * RefreshLabelException
 */
public class RefreshLabelException extends EtiquetteException
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * Constructeur par défaut
     */
    public RefreshLabelException()
    {
        // Without an explicit code every constructor uses EnumError.REFRESH_LABEL. The EnumError
        // constructors let subclasses substitute their own code while still being caught as
        // RefreshLabelException and EtiquetteException.
        super(EnumError.REFRESH_LABEL);
    }

    /**
     * @param p_EnumError EnumError
     */
    public RefreshLabelException(EnumError p_EnumError)
    {
        super(p_EnumError);
    }

    /**
     * @param p_Message String
     */
    public RefreshLabelException(String p_Message)
    {
        super(p_Message, EnumError.REFRESH_LABEL);
    }

    /**
     * @param p_Message String
     * @param p_EnumError EnumError
     */
    public RefreshLabelException(String p_Message, EnumError p_EnumError)
    {
        super(p_Message, p_EnumError);
    }

    /**
     * @param p_Message String
     * @param p_Throwable Throwable
     */
    public RefreshLabelException(String p_Message, Throwable p_Throwable)
    {
        super(p_Message, p_Throwable, EnumError.REFRESH_LABEL);
    }

    /**
     * @param p_Throwable Throwable
     */
    public RefreshLabelException(Throwable p_Throwable)
    {
        super(p_Throwable, EnumError.REFRESH_LABEL);
    }
    
}
