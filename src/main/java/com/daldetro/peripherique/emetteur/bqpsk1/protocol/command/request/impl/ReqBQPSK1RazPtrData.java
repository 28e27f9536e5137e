/*
 * Builds a request that resets pointers and data by setting packet type 0x35 and writing no
 * payload.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1RazPtrData extends AbstractRequeteBQPSK1 {

	private static final int TYPE_RAZ_PTR_DATA = 0x35;

	public ReqBQPSK1RazPtrData(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		// Nothing is read from the session, so the frame is identical on every build.
		typeDePaquet = TYPE_RAZ_PTR_DATA;
	}

	@Override
	public String toString() {
		return "request reset pointers and datas\n" + super.toString();
	}

}
