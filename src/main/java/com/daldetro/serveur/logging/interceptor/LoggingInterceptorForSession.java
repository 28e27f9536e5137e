package com.daldetro.serveur.logging.interceptor;

import com.daldetro.commun.technical.spring.log.AbstractLoggingInterceptor;

import org.apache.log4j.Level;

/**
 * Interception pour le logging. Derive de {@link AbstractLoggingInterceptor}.
 * <p>
 * TODO commun.technical d'etre log4j : ajouter du travail pour s'abstraire.
 */
public class LoggingInterceptorForSession extends AbstractLoggingInterceptor {

    /**
     * Constructor.
     */
    public LoggingInterceptorForSession() {
        super(Level.INFO, Level.INFO, Level.ERROR);
    }
}
