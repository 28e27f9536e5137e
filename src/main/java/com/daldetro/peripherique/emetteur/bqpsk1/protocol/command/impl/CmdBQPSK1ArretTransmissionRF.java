/*
 * Command that stops RF transmission. On initialization it attaches its request. When a response
 * arrives with a valid buffer counter, it passes the response first to the inherited
 * acknowledgement check and only then, if needed, to the negative-response handling.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1ArretTransmissionRF;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * Command stop RF transmission <br>
 * <hr>
 */
public class CmdBQPSK1ArretTransmissionRF extends AbstractCommandBQPSK1 {

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
	 */
	@Override
	protected void initializeImpl() {
		// Gives the request the inherited command manager and this command, so each request is
		// bound to the command that created it.
		setRequete(new ReqBQPSK1ArretTransmissionRF(commandManager, this));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
	 */
	@Override
	public void nouvelleReponseBufferCounterOk() throws ConnexionException {
		// The response is read from the inherited session. traiteNack runs only when traiteAck
		// returns false, so a response is never handled by both paths.
		IReponseDataBQPSK1 reponseData = session.getReponseData();
		if (!traiteAck(reponseData)) {
			traiteNack(reponseData);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.daldetro.commun.technical.command.AbstractCommand#toString()
	 */
	@Override
	public String toString() {
		return "command stop RF transmission" + "\n" + super.toString();
	}
}
