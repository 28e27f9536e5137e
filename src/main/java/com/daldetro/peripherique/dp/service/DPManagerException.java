package com.daldetro.peripherique.dp.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * L'exception est levée lors d'une erreur du gestionnaire de handheld.
 * 
 */
public class DPManagerException extends SesTechnicalException {

    /** serialVersionUID */
    private static final long serialVersionUID = -854439605902493004L;

    /**
     * Constructeur.
     * 
     * @param cause
     *            cause
     */
    public DPManagerException(final Exception cause) {
        // This is the checked counterpart of DPManagerRuntimeException. Every constructor tags the
        // error with DP_MANAGER.
        super(cause, EnumError.DP_MANAGER);
    }

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     * @param cause
     *            cause
     */
    public DPManagerException(final String message, final Exception cause) {
        // The message and the cause are both kept, and the error code stays DP_MANAGER.
        super(message, cause, EnumError.DP_MANAGER);
    }

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     */
    public DPManagerException(final String message) {
        super(message, EnumError.DP_MANAGER);
    }

}
