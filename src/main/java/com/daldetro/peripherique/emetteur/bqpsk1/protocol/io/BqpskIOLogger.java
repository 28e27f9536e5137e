/*
 * Binds the shared I/O logger base to the BQPSK sender and receiver logger names.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.commun.technical.transport.logger.AbstractIOLogger;

/**
 * 
 * Logger des entrées/sorties BQPSK.
 * 
 */
public class BqpskIOLogger extends AbstractIOLogger {

	public BqpskIOLogger() {
		super("EMETTEUR_SENDER_BQPSK", "EMETTEUR_RECEIVER_BQPSK");
	}
}
