/*
 * Builds a request that resets the RF counter by setting packet type 0x34 and writing no payload.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1RazCompteurRF extends AbstractRequeteBQPSK1 {

	private static final int TYPE_RAZ_COMPTEUR_RF = 0x34;

	public ReqBQPSK1RazCompteurRF(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		// No writeByte call follows, so the frame carries only the type and the inherited framing.
		typeDePaquet = TYPE_RAZ_COMPTEUR_RF;
	}

	@Override
	public String toString() {
		return "request reset RF counter\n" + super.toString();
	}

}
