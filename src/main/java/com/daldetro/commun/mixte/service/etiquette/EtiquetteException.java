package com.daldetro.commun.mixte.service.etiquette;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Label-related technical exception. Constructors without an EnumError use EnumError.ETIQUETTE.
 * Those taking one let subclasses such as RefreshLabelException set a more specific code.
 */
public class EtiquetteException extends SesTechnicalException
{
    /**
     * Serial
     */
    private static final long serialVersionUID = 8740951154436718052L;

    /** Constructeur par défaut */
    public EtiquetteException()
    {
        super(EnumError.ETIQUETTE);
    }

    /**
     * @param p_Message String
     */
    public EtiquetteException(String p_Message)
    {
        super(p_Message, EnumError.ETIQUETTE);
    }

    /**
     * @param p_Message String
     * @param p_Throwable Throwable
     */
    public EtiquetteException(String p_Message, Throwable p_Throwable)
    {
        super(p_Message, p_Throwable, EnumError.ETIQUETTE);
    }

    /**
     * @param p_Throwable Throwable
     */
    public EtiquetteException(Throwable p_Throwable)
    {
        super(p_Throwable, EnumError.ETIQUETTE);
    }

    /**
     * Constructeur
     * @param p_EnumError
     *            l'erreur.
     */
    public EtiquetteException(EnumError p_EnumError)
    {
        // Used by subclasses to replace the ETIQUETTE code with their own.
        super(p_EnumError);
    }

    /**
     * Constructeur
     * @param p_Message
     *            le message remonter au client
     * @param p_EnumError
     *            l'erreur.
     */
    public EtiquetteException(String p_Message, EnumError p_EnumError)
    {
        super(p_Message, p_EnumError);
    }

    /**
     * Constructeur
     * @param p_Message
     *            le message remonter au client.
     * @param p_Throwable
     *            cause.
     * @param p_EnumError
     *            l'erreur.
     */
    public EtiquetteException(String p_Message, Throwable p_Throwable, EnumError p_EnumError)
    {
        super(p_Message, p_Throwable, p_EnumError);
    }

    /**
     * Constructeur
     * @param p_Throwable
     *            cause.
     * @param p_EnumError
     *            l'erreur.
     */
    public EtiquetteException(Throwable p_Throwable, EnumError p_EnumError)
    {
        super(p_Throwable, p_EnumError);
    }

}
