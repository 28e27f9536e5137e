/*
 * Frames a data-block request under packet type 0x24; the payload is whatever buffer the session
 * holds at the moment the frame is built.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1EnvoiDataXSK36K extends AbstractRequeteBQPSK1 {

	private static final int TYPE_DATA = 0x24;

	private byte[] datas;

	public ReqBQPSK1EnvoiDataXSK36K(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		typeDePaquet = TYPE_DATA;
		// Stored in datas so toString can dump the block last handed to writeByte; until a frame
		// is built the field stays null.
		datas = session.getDataPourBuffer();
		writeByte(datas);
	}

	@Override
	public String toString() {
		return "request send data block\r\n" + super.toString() + "\r\n" + HelperPacketToString.frameToString(datas);
	}

}
