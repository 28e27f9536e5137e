/*
 * Frames the automatic-status setup under packet type 0x2F as a flags byte followed by a period
 * byte, both taken from session settings. Only the QPSK_FSK_36K and QPSK_FSK_36K_AND_FSK_38K4
 * models are accepted; any other model raises ProtocolAPIException before anything is written.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.StatusAutoRequeteDataBQPSK1;

public class ReqBQPSK1StatusAuto extends AbstractRequeteBQPSK1 {

	private static final int TYPE_STATUS_AUTO = 0x2F;

	private StatusAutoRequeteDataBQPSK1 statusAutoParam;

	public ReqBQPSK1StatusAuto(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() throws ProtocolAPIException {

		typeDePaquet = TYPE_STATUS_AUTO;

		statusAutoParam = session.getStatusAutoRequeteData();
		boolean active = statusAutoParam.isActive();
		int periode = statusAutoParam.getPeriodeEnDemiSeconde();

		boolean mixteMode;
		EnumTransmitterModel transmitterModel = session.getTransmitterModel();
		switch (transmitterModel) {
		case QPSK_FSK_36K:
			mixteMode = false;
			break;
		case QPSK_FSK_36K_AND_FSK_38K4:
			mixteMode = true;
			break;
		default:
			throw new ProtocolAPIException("bad transmitter model " + transmitterModel);
		}

		// Bit 0x01 marks active and bit 0x04 the mixed model; for example, an active
		// QPSK_FSK_36K_AND_FSK_38K4 gives 0x05 and an inactive QPSK_FSK_36K gives 0.
		int mode = (active ? 0x01 : 0) | (mixteMode ? 0x04 : 0);

		writeIntIn1Byte(mode);
		// The half-second period is offset by 0x20 and keeps only its low 8 bits, so a period of 4
		// is sent as 0x24.
		writeByte((byte) (periode + 0x20));

	}

	@Override
	public String toString() {
		// statusAutoParam is set only by fabriqueDataFrame, so this expects the frame to have been
		// built first.
		return "request setup status auto\n" + super.toString() + "\n" + statusAutoParam.toString();
	}

}
