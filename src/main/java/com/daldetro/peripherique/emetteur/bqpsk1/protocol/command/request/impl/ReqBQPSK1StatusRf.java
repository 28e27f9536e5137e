/*
 * Builds an RF-status request with no payload, choosing the packet type from the session's
 * transmitter model: 0x31 for QPSK_FSK_36K and 0x41 for QPSK_FSK_36K_AND_FSK_38K4.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class ReqBQPSK1StatusRf extends AbstractRequeteBQPSK1 {

	private static final int TYPE_STATUS_RF = 0x31;
	private static final int TYPE_STATUS_RF_MIXTE = 0x41;

	public ReqBQPSK1StatusRf(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() throws ProtocolAPIException {
		EnumTransmitterModel transmitterModel = session.getTransmitterModel();
		switch (transmitterModel) {
			case QPSK_FSK_36K:
				typeDePaquet = TYPE_STATUS_RF;
				break;
			case QPSK_FSK_36K_AND_FSK_38K4:
				typeDePaquet = TYPE_STATUS_RF_MIXTE;
				break;
			// Any other model raises ProtocolAPIException, and this call leaves typeDePaquet
			// unchanged.
			default:
				throw new ProtocolAPIException(transmitterModel + " is bad type of tranmitter model");
		}
	}

	@Override
	public String toString() {
		// Reads the model from the session again instead of from the built frame, so it reports
		// whatever model the session holds now.
		return "request RF status\n" + super.toString() + " for " + session.getTransmitterModel() + " transmitter model";
	}

}
