/*
 * Frames an arbitrary command whose packet type and payload both come from the session rather than
 * being fixed in the class.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1RawCommand extends AbstractRequeteBQPSK1 {

	public ReqBQPSK1RawCommand(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		// Both values are read at build time, so the session's raw command has to be set before
		// the frame is built.
		typeDePaquet = session.getRawCommandType();
		byte[] data = session.getRawCommandData();
		writeByte(data);
	}

	@Override
	public String toString() {
		return "raw commandrequest\n" + super.toString();
	}

}
