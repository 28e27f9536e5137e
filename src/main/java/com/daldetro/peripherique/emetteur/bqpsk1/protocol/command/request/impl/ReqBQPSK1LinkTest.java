/*
 * Frames a link-test request under packet type 0x3E with a fixed text pattern as payload, so every
 * test sends the same bytes.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1LinkTest extends AbstractRequeteBQPSK1 {

	private static final int TYPE_LINK_TEST = 0x3E;

	/**
	 * Encoded once with the platform default charset and shared by every instance; toString
	 * decodes it back with that same default.
	 */
	private static byte[] data = "The-quick-brown-fox-jumps-over-the-lazy-dog-0123456789-Portez-ce-vieux-whisky-au-juge-blond-qui-fume-555-SES-UUU-SES-@@@@@@-SES-xxxxxx-!-ppp-?"
			.getBytes();

	public ReqBQPSK1LinkTest(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		typeDePaquet = TYPE_LINK_TEST;
		// The whole pattern is written on every build; no session data is read.
		writeByte(data);
	}

	@Override
	public String toString() {
		return "link test request\n" + super.toString() + "\n" + new String(data);
	}

}
