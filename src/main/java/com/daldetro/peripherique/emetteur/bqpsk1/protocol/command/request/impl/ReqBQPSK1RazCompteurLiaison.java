/*
 * Builds a request that resets the connection counter by setting packet type 0x33 and writing no
 * payload.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1RazCompteurLiaison extends AbstractRequeteBQPSK1 {

	private static final int TYPE_RAZ_COMPTEUR_LIAISON = 0x33;

	public ReqBQPSK1RazCompteurLiaison(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		// No bytes follow the type, so the frame holds only what the inherited base wraps around
		// it.
		typeDePaquet = TYPE_RAZ_COMPTEUR_LIAISON;
	}

	@Override
	public String toString() {
		return "request reset connection counter\n" + super.toString();
	}

}
