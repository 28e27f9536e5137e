package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1RawCommand;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * Raw command <br>
 * <hr>
 */
public class CmdBQPSK1RawCommand extends AbstractCommandBQPSK1 {

	/*
	 * (non-Javadoc)
	 * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl ()
	 */
	@Override
	protected void initializeImpl() {
		// Pairs this command with the raw request, built from the command manager and this
		// command.
		setRequete(new ReqBQPSK1RawCommand(commandManager, this));

	}

	/*
	 * (non-Javadoc)
	 * @see com.daldetro.commun.technical.command.AbstractCommand
	 *      #nouvelleReponseBufferCounterOk()
	 */
	@Override
	public void nouvelleReponseBufferCounterOk() throws ConnexionException {
		final IReponseDataBQPSK1 reponseData = session.getReponseData();
		// The order is reversed from the other commands. traiteNack is tried first, and any
		// response it does not treat as a NACK goes to traiteReponsePositive, whatever its class.
		if (!traiteNack(reponseData)) {
			traiteReponsePositive(reponseData);
		}

	}

	/**
	 * toString method: creates a String representation of the object
	 * @return the String representation
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "raw command" + "\n" + super.toString(); //$NON-NLS-1$
	}

}
