package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

/**
 * Exception for the already-stopped case, with no extra state. Like the already-started case it is
 * a SenderBQPSK1Exception, so catch it first when the two need different handling.
 */
public class SenderBQPSKIsAlreadyStoppedException extends SenderBQPSK1Exception {
    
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
    public SenderBQPSKIsAlreadyStoppedException(String technicalMessage, Throwable throwable,
            EnumError errorCode, EnumMeaningLevel categoryMessage, boolean recovery,
            Object... params) {
        super(technicalMessage, throwable, errorCode, categoryMessage, recovery, params);
    }

}
