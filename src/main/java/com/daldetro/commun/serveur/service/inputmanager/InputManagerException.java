/*
 * Exception raised by input-manager code, with the four usual constructor forms for message and
 * cause.
 */
package com.daldetro.commun.serveur.service.inputmanager;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class InputManagerException extends SesTechnicalException {

    private static final long serialVersionUID = 8740951154436718052L;

    /**
     * Every constructor passes EnumError.INPUT_MANAGER to the parent, so every instance carries
     * the same error code whatever message or cause it has.
     */
    public InputManagerException() {
        super(EnumError.INPUT_MANAGER);
    }

    public InputManagerException(String message) {
        super(message, EnumError.INPUT_MANAGER);
    }

    public InputManagerException(String message, Throwable cause) {
        super(message, cause, EnumError.INPUT_MANAGER);
    }

    public InputManagerException(Throwable cause) {
        super(cause, EnumError.INPUT_MANAGER);
    }
}
