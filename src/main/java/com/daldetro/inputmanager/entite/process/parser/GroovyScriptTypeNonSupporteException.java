/*
 * Signals that a Groovy script returned a type the application does not support. Every constructor
 * tags the exception with EnumError.GROOVY_SCRIPT_TYPE_NON_SUPPORTE and passes whatever message
 * and cause it received on to SesTechnicalException.
 */
package com.daldetro.inputmanager.entite.process.parser;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exception dénotant que le type de groovyScript retourné est différent
 * des types supportés par l'application.
 */
public class GroovyScriptTypeNonSupporteException extends SesTechnicalException {

    /**
     * Changing this value makes previously serialized instances of this exception unreadable.
     */
    private static final long serialVersionUID = -1629328587914230398L;

    public GroovyScriptTypeNonSupporteException() {
        super(EnumError.GROOVY_SCRIPT_TYPE_NON_SUPPORTE);
    }

    public GroovyScriptTypeNonSupporteException(final String message, final Throwable exception) {
        super(message, exception, EnumError.GROOVY_SCRIPT_TYPE_NON_SUPPORTE);
    }

    public GroovyScriptTypeNonSupporteException(final String message) {
        super(message, EnumError.GROOVY_SCRIPT_TYPE_NON_SUPPORTE);
    }

    public GroovyScriptTypeNonSupporteException(final Throwable exception) {
        super(exception, EnumError.GROOVY_SCRIPT_TYPE_NON_SUPPORTE);
    }
}
