package com.daldetro.peripherique.dp.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * L'exception est levée lors d'une erreur de commande du handheld.
 * 
 */
public class DPCommandException extends SesTechnicalException {

    /** serialVersionUID */
    private static final long serialVersionUID = 171596897733705305L;

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     */
    public DPCommandException(final String message) {
        // Constructors without an enumError parameter always use DP_COMMAND.
        super(message, EnumError.DP_COMMAND);
    }

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     * @param enumError
     *            enumError
     */
    public DPCommandException(final String message, final EnumError enumError) {
        // Subclasses such as DPCommandCannotConnectException use this to pass their own error code
        // instead of DP_COMMAND.
        super(message, enumError);
    }

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     * @param cause
     *            cause
     */
    public DPCommandException(final String message, final Exception cause) {
        super(message, cause, EnumError.DP_COMMAND);
    }

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     * @param cause
     *            cause
     * @param enumError
     *            enumError
     */
    public DPCommandException(final String message, final Exception cause, final EnumError enumError) {
        // Same as the constructor above, but also keeps the cause, so both a specific code and a
        // chained exception are available.
        super(message, cause, enumError);
    }

    /**
     * Constructeur.
     * 
     * @param cause
     *            cause
     */
    public DPCommandException(final Exception cause) {
        super(cause, EnumError.DP_COMMAND);
    }

    /**
     * Constructeur.
     * 
     * @param cause
     *            cause
     * @param enumError
     *            enumError
     */
    public DPCommandException(final Exception cause, final EnumError enumError) {
        // Cause-only form with a caller-supplied code. DPCommandCannotConnectException relies on
        // this to keep its own code.
        super(cause, enumError);
    }

}
