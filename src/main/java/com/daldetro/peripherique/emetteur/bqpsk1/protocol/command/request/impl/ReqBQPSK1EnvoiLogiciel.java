/*
 * Frames one firmware block under packet type 0x3A, reading the block from the same session buffer
 * that the data-block requests read.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1EnvoiLogiciel extends AbstractRequeteBQPSK1 {

	private static final int TYPE_DATA = 0x3A;

	private byte[] datas;

	public ReqBQPSK1EnvoiLogiciel(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		typeDePaquet = TYPE_DATA;

		// Taken from the session at build time; the reference is kept only so that toString can
		// dump the block that was written.
		datas = session.getDataPourBuffer();
		writeByte(datas);
	}

	@Override
	public String toString() {
		return "request send firmware block\r\n" + super.toString() + "\r\n" + HelperPacketToString.frameToString(datas);
	}

}
