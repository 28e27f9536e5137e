package com.daldetro.peripherique.dp.service;

import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * L'exception est levée lorsqu'une commande ne peut pas se connecter.
 * 
 */
public class DPCommandCannotConnectException extends DPCommandException {

    /** serialVersionUID */
    private static final long serialVersionUID = 171596897733705305L;

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     * @param cause
     *            cause
     */
    public DPCommandCannotConnectException(final String message, final Exception cause) {
        // This class extends DPCommandException, so a catch of that type also catches this one.
        // Each constructor replaces the default code with DP_COMMAND_CANNOT_CONNECT.
        super(message, cause, EnumError.DP_COMMAND_CANNOT_CONNECT);
    }

    /**
     * Constructeur.
     * 
     * @param cause
     *            cause
     */
    public DPCommandCannotConnectException(final Exception cause) {
        super(cause, EnumError.DP_COMMAND_CANNOT_CONNECT);
    }

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     */
    public DPCommandCannotConnectException(final String message) {
        super(message, EnumError.DP_COMMAND_CANNOT_CONNECT);
    }

}
