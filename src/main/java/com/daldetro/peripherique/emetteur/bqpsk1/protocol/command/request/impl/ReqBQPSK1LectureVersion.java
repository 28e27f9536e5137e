/*
 * Builds a version-read request that sets only packet type 0x39, so no payload is added beyond
 * what the inherited base frames around the type.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1LectureVersion extends AbstractRequeteBQPSK1 {

	private static final int TYPE_LECTURE_VERSION = 0x39;

	public ReqBQPSK1LectureVersion(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		typeDePaquet = TYPE_LECTURE_VERSION;
	}

	@Override
	public String toString() {
		// Uses a bare \n separator, whereas the data-block requests use \r\n.
		return "read firmware release \n" + super.toString();
	}

}
