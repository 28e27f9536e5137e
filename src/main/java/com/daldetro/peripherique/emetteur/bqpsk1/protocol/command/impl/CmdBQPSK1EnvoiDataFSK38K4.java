/*
 * Command that sends one data block for FSK 38K4 transmission. initializeImpl, which is public in
 * this class, attaches the request. Each response with a valid buffer counter goes to traiteAck,
 * and it reaches traiteNack only when traiteAck returns false.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1EnvoiDataFSK38K4;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

/**
 * Command onp transmitter to send data block for transmission in FSK 38K4 <br>
 * <hr>
 */
public class CmdBQPSK1EnvoiDataFSK38K4 extends AbstractCommandBQPSK1 {


	/* (non-Javadoc)
	 * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
	 */
	@Override
	public void initializeImpl() {
		// The data request is bound to this command and the inherited command manager.
		setRequete(new ReqBQPSK1EnvoiDataFSK38K4(commandManager, this));
	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
	 */
	@Override
	public void nouvelleReponseBufferCounterOk() throws ConnexionException {
		// traiteAck returning true ends handling, while false passes the same response on to
		// traiteNack.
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
		return "command send data block" + "\n" + super.toString();
	}
}
