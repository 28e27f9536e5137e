package com.daldetro.serveur.logging.interceptor;

import com.daldetro.commun.mixte.referenciel.session.AcegiHelper;
import com.daldetro.commun.technical.spring.log.AbstractLoggingInterceptor;

import org.apache.log4j.Level;

/**
 * Interception pour le logging. Derive de {@link AbstractLoggingInterceptor}.
 * <p>
 * TODO commun.technical d'etre log4j : ajouter du travail pour s'abstraire.
 * TODO commun.technical d'etre acegi : ajouter du travail pour s'abstraire.
 */
public class LoggingInterceptorWithAuthentifie extends AbstractLoggingInterceptor {

    /**
     * Constructor.
     */
    public LoggingInterceptorWithAuthentifie() {
        super(Level.INFO, Level.DEBUG, Level.ERROR);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected String getMessagePrefix() {
        return super.getMessagePrefix() + " - " + getMessageAvecLeNomDeLUtilisateur();
    }

    /**
     * Retourner le user name en cours.
     *
     * @return le nom du user en cours d'utilisation
     */
    protected String getMessageAvecLeNomDeLUtilisateur() {
        return "user: " + ((AcegiHelper.isCurrentlyAuthentified()) ? AcegiHelper.gimeCurrentName() : "[none]");
    }
}
