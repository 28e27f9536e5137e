package com.daldetro.serveur.logging.interceptor;

import com.daldetro.commun.technical.spring.log.AbstractLoggingInterceptor;

import org.apache.log4j.Level;

/**
 * Interception pour le logging. Derive de {@link AbstractLoggingInterceptor}.
 * <p>
 * TODO commun.technical d'etre log4j : ajouter du travail pour s'abstraire.
 */
public class LoggingInterceptorWithoutAuthentifie extends AbstractLoggingInterceptor {

    /**
     * Constructor.
     */
    public LoggingInterceptorWithoutAuthentifie() {
        super(Level.DEBUG, Level.DEBUG, Level.ERROR);
    }
}
