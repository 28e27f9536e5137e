/*
 * Builds a long-status request by setting packet type 0x32 and writing no payload.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1StatusLong extends AbstractRequeteBQPSK1 {

	private static final int TYPE_STATUS_LONG = 0x32;

	public ReqBQPSK1StatusLong(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		// No bytes follow the type, so the frame carries only what the inherited base adds.
		typeDePaquet = TYPE_STATUS_LONG;
	}

	@Override
	public String toString() {
		return "request long status\r\n" + super.toString();
	}

}
