/*
 * Turns the session's working-mode setting into a one-byte code and frames it under packet type
 * 0x2E.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.ModeFonctionnementRequeteDataBQPSK1;

public class ReqBQPSK1ModeFonctionnement extends AbstractRequeteBQPSK1 {

	private static final int TYPE_MODE_FONCTIONNEMENT = 0x2E;

	public ReqBQPSK1ModeFonctionnement(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		typeDePaquet = TYPE_MODE_FONCTIONNEMENT;
		ModeFonctionnementRequeteDataBQPSK1 mode = session.getModeFonctionnementRequeteData();
		int value;
		// The mapping is MODE_DEBUG to 2, MODE_DEMO to 1 and MODE_MAGASIN to 0; any other value
		// aborts the build with an unchecked EmissionRuntimeException before any byte is written.
		switch (mode.getModeFonctionnement()) {
		case MODE_DEBUG:
			value = 2;
			break;
		case MODE_DEMO:
			value = 1;
			break;
		case MODE_MAGASIN:
			value = 0;
			break;
		default:
			throw new EmissionRuntimeException("unknow working mode " + mode.getModeFonctionnement());
		}
		// The code takes a single byte; for example, MODE_DEMO writes the value 1.
		writeIntIn1Byte(value);
	}

	@Override
	public String toString() {
		return "request working mode setup\n" + super.toString();
	}

}
