/*
 * Command that handles transmitter enumeration. Rather than testing for an acknowledgement, it
 * treats a response as positive only when its runtime class is exactly
 * EnumerationEmetteurReponseDataBQPSK1 and forwards it to traiteReponsePositive. traiteNack is
 * then applied to every response regardless of the match.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.AbstractCommandBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl.ReqBQPSK1EnumerationEmetteur;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.EnumerationEmetteurReponseDataBQPSK1;

/**
 * command for management of transmitter enumeration <br>
 * <hr>
 */
public class CmdBQPSK1EnumerationEmetteur extends AbstractCommandBQPSK1 {

	/* (non-Javadoc)
	 * @see com.daldetro.commun.technical.command.AbstractCommand#initializeImpl()
	 */
	@Override
	protected void initializeImpl() {
		// The enumeration request is attached with the shared command manager and this command as
		// its owner.
		setRequete(new ReqBQPSK1EnumerationEmetteur(commandManager, this));

	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.technical.command.AbstractCommand#nouvelleReponseBufferCounterOk()
	 */
	@Override
	public void nouvelleReponseBufferCounterOk() throws ConnexionException {
		IReponseDataBQPSK1 reponseData = session.getReponseData();
		traiteReponseEnumeration(reponseData);
		// This call runs unconditionally after the type check, and its boolean result is ignored.
		traiteNack(reponseData);

	}

	private void traiteReponseEnumeration(IReponseDataBQPSK1 reponseData) {
		// Exact class comparison means a subclass of the expected data type is treated as
		// non-matching. A null response throws NullPointerException here.
		if (	reponseData.getClass() == EnumerationEmetteurReponseDataBQPSK1.class ) {
			if (logger.isDebugEnabled()) {
				logger.debug("response is transmitter enumeration");
			}
			// Reached only on an exact type match. Other types are merely logged at debug level
			// and get no positive handling.
			traiteReponsePositive(reponseData);
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("response is not transmitter enumeration");
			}
		}
	}


	/**
	 * {@inheritDoc}
	 * @see com.daldetro.commun.technical.command.AbstractCommand#toString()
	 */
	@Override
	public String toString() {
		return "command manage transmitter enumeration" + "\n" + super.toString();
	}

}
