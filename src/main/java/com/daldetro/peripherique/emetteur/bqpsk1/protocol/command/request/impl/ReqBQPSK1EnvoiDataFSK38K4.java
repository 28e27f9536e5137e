/*
 * Frames a request carrying one data block taken from the session under packet type 0x3F; the
 * surrounding frame and the sending come from the inherited request base.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1EnvoiDataFSK38K4 extends AbstractRequeteBQPSK1 {

	private static final int TYPE_DATA = 0x3F;

	private byte[] datas;

	public ReqBQPSK1EnvoiDataFSK38K4(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		typeDePaquet = TYPE_DATA;

		// The block is fetched from the session each time the frame is built, and kept so that
		// toString prints exactly the bytes passed to writeByte.
		datas = session.getDataPourBuffer();
		writeByte(datas);
	}

	@Override
	public String toString() {
		return "request send data block\r\n" + super.toString() + "\r\n" + HelperPacketToString.frameToString(datas);
	}

}
