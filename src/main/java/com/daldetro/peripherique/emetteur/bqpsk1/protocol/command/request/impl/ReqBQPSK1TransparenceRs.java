/*
 * Frames the transparency request under packet type 0x3B with a single parameter byte: the
 * destination transmitter address when activating, or a fixed code when deactivating. Activation
 * is also recorded on the session.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.TransparenceRsRequeteDataBQPSK1;

public class ReqBQPSK1TransparenceRs extends AbstractRequeteBQPSK1 {

	private static final int TYPE_TRANSPARENCE_RS = 0x3B;

	private TransparenceRsRequeteDataBQPSK1 transparenceRsRequeteParam;

	public ReqBQPSK1TransparenceRs(ICommandManagerInternalBQPSK1 commandManager, ICommandRequeteBQPSK1 commandRequete) {
		super(commandManager, commandRequete);
	}

	@Override
	protected void fabriqueDataFrame() {
		typeDePaquet = TYPE_TRANSPARENCE_RS;
		byte parTrans;

		transparenceRsRequeteParam = session.getTransparenceRsRequeteData();

		// Only activation changes the session; deactivation leaves whatever transparency state the
		// session holds untouched here.
		if (transparenceRsRequeteParam.isActivationTransparence()) {
			int adresseEmetteurDestinataire = transparenceRsRequeteParam.getAdresseEmetteurDestinataire();
			// The cast keeps only the low 8 bits of the address, so an address above 255 wraps.
			parTrans = (byte) adresseEmetteurDestinataire;
			// on memorise que la session est en transparence
			session.setEnTransparence(adresseEmetteurDestinataire);
		} else {
			// code arbitraire : transparence desactivee
			parTrans = (byte) (0x01 + 0x20);
		}

		// Exactly one byte is written in either branch; on deactivation it is 0x21, that is 0x01 +
		// 0x20.
		writeByte(parTrans);
	}

	@Override
	public String toString() {
		// transparenceRsRequeteParam is assigned only during the frame build, so this expects the
		// frame to have been built first.
		return "request set RS232 transparancy" + "\n" + super.toString() + "\n" + transparenceRsRequeteParam.toString();
	}

}
