/*
 * Command that queries the authorized transmitter. Instead of an acknowledgement check, it
 * recognises a positive answer by the exact runtime class of the response data. It passes a match
 * to traiteReponsePositive and then always offers the same response to traiteNack.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1EmetteurAutorise;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.EmetteurAutoriseReponseDataBQPSK1;

/**
 * Command for getting authorized transmitter <br>
 * <hr>
 */
public class CmdBQPSK1EmetteurAutorise extends AbstractCommandBQPSK1 {

	/* (non-Javadoc)
	 * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
	 */
	@Override
	protected void initializeImpl() {
		setRequete(new ReqBQPSK1EmetteurAutorise(commandManager, this));

	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
	 */
	@Override
	public void nouvelleReponseBufferCounterOk() throws ConnexionException {
		// The response held by the session is checked against the expected data type before any
		// negative handling.
		IReponseDataBQPSK1 reponseData = session.getReponseData();
		traiteReponseEmetteurAutorise(reponseData);
		// traiteNack is called after every response, whether or not it matched the expected type,
		// and its boolean result is not used here.
		traiteNack(reponseData);

	}

	private void traiteReponseEmetteurAutorise(IReponseDataBQPSK1 reponseData) {
		// == on getClass() requires the exact class, so a subclass of
		// EmetteurAutoriseReponseDataBQPSK1 does not match. A null response throws
		// NullPointerException at this call.
		if (	reponseData.getClass() == EmetteurAutoriseReponseDataBQPSK1.class ) {
			if (logger.isDebugEnabled()) {
				logger.debug("response is transmitter authorized");
			}
			// Only an exact type match is forwarded as a positive response. Any other type is just
			// logged at debug level.
			traiteReponsePositive(reponseData);
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("response is not transmitter authorized");
			}
		}
	}


	/**
	 * {@inheritDoc}
	 * @see com.daldetro.commun.technical.command.AbstractCommand#toString()
	 */
	@Override
	public String toString() {
		return "command to get authorized transmitter " + "\n" + super.toString();
	}

}
