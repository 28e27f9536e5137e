/*
 * Builds a connection-status request by setting packet type 0x30 and writing no payload.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1StatusLiaison extends AbstractRequeteBQPSK1 {

	private static final int TYPE_STATUS_LIAISON = 0x30;

	public ReqBQPSK1StatusLiaison(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		// No session data is read, so every build yields the same frame.
		typeDePaquet = TYPE_STATUS_LIAISON;
	}

	@Override
	public String toString() {
		return "request connection status\r\n" + super.toString();
	}

}
