package com.daldetro.symbologymanager.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Class of exception
 *
 */
public class SymbologyTechnicalException extends SesTechnicalException {

    /**
     * Generated serialVersionUID
     */
    private static final long serialVersionUID = -892904204052718590L;

    /**
     * constructor without parameters
     */
    public SymbologyTechnicalException() {
        // Every constructor passes SYMBOLOGY_TECHNICAL, so each instance carries that error code
        // whichever constructor builds it.
        super(EnumError.SYMBOLOGY_TECHNICAL);
    }

    /**
     * constructor with message and cause of exception
     * 
     * @param message according to exception
     * @param cause exception
     */
    public SymbologyTechnicalException(final String message, final Throwable cause) {
        super(message, cause, EnumError.SYMBOLOGY_TECHNICAL);
    }

    /**
     * constructor with message of exception
     * 
     * @param message according to exception
     */
    public SymbologyTechnicalException(final String message) {
        super(message, EnumError.SYMBOLOGY_TECHNICAL);
    }

    /**
     * Constructor with cause
     * 
     * @param cause exception
     */
    public SymbologyTechnicalException(final Throwable cause) {
        // Wraps a checked exception from another module, such as a missing font, into the single
        // type the symbology interfaces declare.
        super(cause, EnumError.SYMBOLOGY_TECHNICAL);
    }
}
