/*
 * Names the two log channels, for sent and received transmitter frames, used by the shared IO
 * logger base.
 */
package com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix;

import com.daldetro.commun.technical.transport.logger.AbstractIOLogger;

/**
 * Logger for Fsk transmitter frames messages
 */
public class FskIOLogger extends AbstractIOLogger {

	public FskIOLogger() {
		super("EMETTEUR_SENDER_FSK", "EMETTEUR_RECEIVER_FSK");
	}

}
