/*
 * Command that sends one data block for QPSK/FSK 36K transmission. It uses a public initializeImpl
 * to attach its request. Responses with a valid buffer counter are tried as acknowledgements
 * first, with traiteNack as the fallback when traiteAck returns false.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1EnvoiDataXSK36K;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * command to stransmit data block in QPSK/FSK 36k <br>
 * <hr>
 */
public class CmdBQPSK1EnvoiDataXSK36K extends AbstractCommandBQPSK1 {


	/* (non-Javadoc)
	 * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
	 */
	@Override
	public void initializeImpl() {
		// The block request receives the shared command manager and this command as its owner.
		setRequete(new ReqBQPSK1EnvoiDataXSK36K(commandManager, this));
	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
	 */
	@Override
	public void nouvelleReponseBufferCounterOk() throws ConnexionException {
		// Only responses that traiteAck rejects reach traiteNack, so no response is handled by
		// both.
		IReponseDataBQPSK1 reponseData = session.getReponseData();
		if (!traiteAck(reponseData)) {
			traiteNack(reponseData);
		}
	}


	/**
	 * {@inheritDoc}
	 * @see com.daldetro.commun.technical.command.AbstractCommand#toString()
	 */
	@Override
	public String toString() {
		return "command send QPSK/FSK 36K data block" + "\n" + super.toString();
	}
}
