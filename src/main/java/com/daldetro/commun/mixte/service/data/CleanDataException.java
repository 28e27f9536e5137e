package com.daldetro.commun.mixte.service.data;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;

import java.util.ArrayList;
import java.util.List;

/**
 * Exception levee lors de l'execution de l'outil genericTool Nettoyeur
 */
public class CleanDataException extends SesTechnicalException
{
    /**
     * Serial
     */
    private static final long serialVersionUID = 1L;

    /**
     * Liste des Exceptions Remontees
     */
    private List< Exception> listeException;

    /**
     * Constructeur par défaut
     */
    public CleanDataException()
    {
        // Every constructor tags the error with EnumError.CLEAN_DATA and starts an empty list, so
        // addException, isEmpty and getMessage work right after construction.
        super(EnumError.CLEAN_DATA);
        this.listeException = new ArrayList< Exception>();
    }

    /**
     * @param p_Message String
     */
    public CleanDataException(String p_Message)
    {
        super(p_Message, EnumError.CLEAN_DATA);
        this.listeException = new ArrayList< Exception>();
    }

    /**
     * @param p_Message String
     * @param p_Throwable Throwable
     */
    public CleanDataException(String p_Message, Throwable p_Throwable)
    {
        super(p_Message, p_Throwable, EnumError.CLEAN_DATA);
        this.listeException = new ArrayList< Exception>();
    }

    /**
     * @param p_Throwable Throwable
     */
    public CleanDataException(Throwable p_Throwable)
    {
        super(p_Throwable, EnumError.CLEAN_DATA);
        this.listeException = new ArrayList< Exception>();
    }

    /**
     * Ajoute une Exception
     * @param p_Exception Exception
     */
    public void addException(Exception p_Exception)
    {
        this.listeException.add(p_Exception);
    }

    /**
     * @return the listeException
     */
    public List< Exception> getListeException()
    {
        return this.listeException;
    }

    /**
     * @param p_ListeException the listeException to set
     */
    public void setListeException(List< Exception> p_ListeException)
    {
        this.listeException = p_ListeException;
    }

    /**
     * Permet de savoir si la liste de remontée d'exception est vide
     * @return true si vide
     */
    public boolean isEmpty()
    {
        // True only when no exception has been collected, whatever the main message or cause.
        return this.listeException.isEmpty();
    }

    /**
     * Cumuler la liste avec une autre
     * @param p_CleanException CleanDataException
     */
    public void add(CleanDataException p_CleanException)
    {
        // On evite le NPE
        if (null != p_CleanException)
        {
            // Only the collected exceptions of the argument are appended, not the argument itself
            // or its own message and cause; a null argument is ignored.
            this.listeException.addAll(p_CleanException.getListeException());
        }
    }

    /**
     * Retourne le Message et Trace des exception
     * @return the message
     */
    @Override
    public String getMessage()
    {
        // Main message first, then the trace of every collected exception in insertion order; with
        // an empty list only the two header lines remain.
        StringBuilder l_StringBuilder = new StringBuilder("main message is :").append(super.getMessage()).append("\ncauses messages are:\n");
        for (Exception l_Exception : this.listeException)
        {
            l_StringBuilder.append(ThrowableExplorer.getTrace(l_Exception));
        }
        return l_StringBuilder.toString();
    }

}
