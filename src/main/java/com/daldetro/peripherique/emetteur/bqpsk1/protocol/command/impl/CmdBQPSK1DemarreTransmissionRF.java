/*
 * Command that starts RF transmission. initializeImpl attaches the matching request. Each response
 * whose buffer counter is valid goes to traiteAck, and it reaches traiteNack only when traiteAck
 * returns false.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1DemarreTransmissionRF;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * Command Start RF transmission <br>
 * <hr>
 */
public class CmdBQPSK1DemarreTransmissionRF extends AbstractCommandBQPSK1 {

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
	 */
	@Override
	protected void initializeImpl() {
		// The request is bound to this command and the inherited command manager before any
		// response can be routed back.
		setRequete(new ReqBQPSK1DemarreTransmissionRF(commandManager, this));

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
	 */
	@Override
	public void nouvelleReponseBufferCounterOk() throws ConnexionException {
		// The session supplies the current response. An acknowledged response stops here, and
		// anything else falls through to the negative handling.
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
		return "command start RF transmission" + "\n" + super.toString();
	}

}
