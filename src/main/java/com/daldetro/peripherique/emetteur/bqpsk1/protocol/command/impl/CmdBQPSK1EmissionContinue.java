/*
 * Command for continuous emission. initializeImpl attaches its request. On each response with a
 * valid buffer counter, traiteAck is tried first, and traiteNack runs only if traiteAck returns
 * false.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1EmissionContinue;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * Command for continous signal <br>
 * <hr>
 */
public class CmdBQPSK1EmissionContinue extends AbstractCommandBQPSK1 {

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
	 */
	@Override
	protected void initializeImpl() {
		// The request receives the inherited command manager and this command, tying it to the
		// command that created it.
		setRequete(new ReqBQPSK1EmissionContinue(commandManager, this));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
	 */
	@Override
	public void nouvelleReponseBufferCounterOk() throws ConnexionException {
		// An acknowledged response ends handling, and any response that traiteAck rejects goes to
		// traiteNack.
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
		return "command for continous signal" + "\n" + super.toString();
	}

}
