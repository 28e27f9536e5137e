/*
 * Technical exception for input manager file access problems. Each of its four constructors passes
 * EnumError.INPUT_MANAGER_ACCESS_FILE to SesTechnicalException, so every instance carries that
 * error code whatever message or cause is given.
 */
package com.daldetro.inputmanager.entite.access;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class InputManagerAccessFileException extends SesTechnicalException {

    private static final long serialVersionUID = -372725059944183628L;

    public InputManagerAccessFileException() {
        super(EnumError.INPUT_MANAGER_ACCESS_FILE);
    }

    public InputManagerAccessFileException(String message, Throwable exception) {
        super(message, exception, EnumError.INPUT_MANAGER_ACCESS_FILE);
    }

    public InputManagerAccessFileException(String message) {
        super(message, EnumError.INPUT_MANAGER_ACCESS_FILE);
    }

    public InputManagerAccessFileException(Throwable exception) {
        super(exception, EnumError.INPUT_MANAGER_ACCESS_FILE);
    }

}
