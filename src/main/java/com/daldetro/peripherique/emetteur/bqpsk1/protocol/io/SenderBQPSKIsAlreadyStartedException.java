package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

/**
 * Defines the SenderBQPSKIsAlreadyStartedException.
 * 
 */
public class SenderBQPSKIsAlreadyStartedException extends SenderBQPSK1Exception {

    /** Serial version ID. */
    private static final long serialVersionUID = -4665235303894798129L;

    /**
     * Constructor.
     * 
     * @param technicalMessage technical message
     * @param throwable error
     * @param errorCode code of the exception
     * @param categoryMessage meaning level of the exception
     * @param recovery recoverable flag
     * @param params functional message parameter
     */
    public SenderBQPSKIsAlreadyStartedException(String technicalMessage, Throwable throwable,
            EnumError errorCode, EnumMeaningLevel categoryMessage, boolean recovery,
            Object... params) {
        // Arguments are forwarded unchanged. The type alone marks the already-started case, so any
        // catch for it must come before a catch of SenderBQPSK1Exception.
        super(technicalMessage, throwable, errorCode, categoryMessage, recovery, params);
    }
}
