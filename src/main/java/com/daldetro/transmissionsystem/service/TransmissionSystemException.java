package com.daldetro.transmissionsystem.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exception d'erreur d'initialisation du système de transmission
 */
public class TransmissionSystemException extends SesTechnicalException {

    /**
     * identifiant de version
     */
    private static final long serialVersionUID = 3652492994978143466L;

    /**
     * Contructeur
     */
    public TransmissionSystemException() {
        super();

        // Each constructor without an explicit flag marks the exception recoverable.
        recoverable = true;
    }

    /**
     * Contructeur
     *
     * @param message message de détection d'erreur
     * @param cause   cause d'erreur
     */
    public TransmissionSystemException(String message, Throwable cause) {
        super(message, cause);

        recoverable = true;
    }

    /**
     * Contructeur
     *
     * @param message message de détection d'erreur
     */
    public TransmissionSystemException(String message) {
        super(message);

        recoverable = true;
    }

    /**
     * Contructeur
     *
     * @param cause cause d'erreur
     */
    public TransmissionSystemException(Throwable cause) {
        super(cause);

        recoverable = true;
    }

    /**
     * Contructeur
     *
     * @param message     message de détection d'erreur
     * @param recoverable recoverable
     */
    public TransmissionSystemException(String message, boolean recoverable) {
        super(message);

        // The caller's flag replaces the recoverable default.
        this.recoverable = recoverable;
    }

    /**
     * Contructeur
     *
     * @param error        Erreur detecté
     * @param message      message de détection d'erreur
     * @param recoverable recovarable
     */
    public TransmissionSystemException(EnumError error, String message, boolean recoverable) {
        super(error, message);

        this.recoverable = recoverable;
    }
}
