package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;

/**
 * Defines the SenderBQPSK1Exception.
 *
 */
public class SenderBQPSK1Exception extends SesTechnicalException {

	/** Serial version ID. */
	private static final long serialVersionUID = -1677640980860287383L;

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
	public SenderBQPSK1Exception(String technicalMessage, Throwable throwable,
			EnumError errorCode, EnumMeaningLevel categoryMessage, boolean recovery,
			Object... params) {
		// Every argument is forwarded unchanged, including params as a varargs array. This class
		// adds no state, so a catch of SenderBQPSK1Exception also catches the already-started and
		// already-stopped subclasses.
		super(technicalMessage, throwable, errorCode, categoryMessage, recovery, params);
	}
}
