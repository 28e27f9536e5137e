package com.daldetro.peripherique.dp.service;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * L'exception d'exécution levée lors d'une erreur du gestionnaire de handheld.
 * 
 */
public class DPManagerRuntimeException extends SesRuntimeException {

    /** serialVersionUID */
    private static final long serialVersionUID = -4731702662966926112L;

    /**
     * Constructeur.
     * 
     * @param cause
     *            cause
     */
    public DPManagerRuntimeException(final Exception cause) {
        // This exception is unchecked. Every constructor tags the error with DP_MANAGER_RUNTIME.
        super(cause, EnumError.DP_MANAGER_RUNTIME);
    }

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     * @param cause
     *            cause
     */
    public DPManagerRuntimeException(final String message, final Exception cause) {
        super(message, cause, EnumError.DP_MANAGER_RUNTIME);
    }

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     */
    public DPManagerRuntimeException(final String message) {
        super(message, EnumError.DP_MANAGER_RUNTIME);
    }

    /**
     * Constructeur.
     * 
     * @param cause
     *            cause
     */
    public DPManagerRuntimeException(final Throwable cause) {
        // DPCommandInvoker uses this overload to wrap causes that are neither DPCommandException
        // nor ConnexionException.
        super(cause, EnumError.DP_MANAGER_RUNTIME);
    }

}
