/*
 * Reads the PC packet number and its checksum from a response header and reports the number to the
 * session; setSession must run before either helper.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

public abstract class AbstractReponseDataDecoderBQPSK1 extends AbstractUnmarshallerBQPSK1 implements IReponseDataDecoderBQPSK1 {
	protected int numeroPaquetPC;
	protected int checkSumPaquetPC;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSession(ISessionBQPSK1 session) {
		super.setSession(session);
	}

	protected void readEnteteNumeroPaquetCheckSumPC() throws ReponseException {
		numeroPaquetPC = readNullableIntFrom1Byte();
		// The number reaches the session before the checksum is read, so it stays recorded even if
		// that read throws; an absent value arrives as -1.
		session.setNumeroPaquetPCDansReponse(numeroPaquetPC);
		checkSumPaquetPC = readNullableIntFrom1Byte();
	}

	protected void pasDeNumeroPaquetPCDansReponse() {
		// Records 0 for responses whose header carries no packet number.
		session.setNumeroPaquetPCDansReponse(0);
	}

}
