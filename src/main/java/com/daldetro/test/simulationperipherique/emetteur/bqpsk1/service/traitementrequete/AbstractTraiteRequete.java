/*
 * Base for the request handlers, giving each one its own reply invoker and a check that drains the
 * session's data queue and may mark the transmission finished.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EnumEtatTransmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.reponse.ReponseInvoker;

/**
 * Abstraction des traitement correspondant aux requetes.
 * 
 */

public abstract class AbstractTraiteRequete implements ITraiteRequete {

	private static final byte STOP_RADIO = "L".getBytes()[0];

	protected final ReponseInvoker reponseInvoker = new ReponseInvoker();

	protected void checkStopRfInData(TraiteRequeteSession traiteRequeteSession) {

		boolean eBBurst = false;
		Byte pDonnee;

		while ((pDonnee = traiteRequeteSession.pollDataQue()) != null) {
			byte resultat = pDonnee.byteValue();
			// Overwritten on every byte, so only the last byte polled decides: a queue ending in
			// 'L' ends the transmission, and an empty queue changes nothing.
			eBBurst = resultat == STOP_RADIO;
		}

		if (eBBurst) {
			traiteRequeteSession.setEtatTransmission(EnumEtatTransmission.TERMINE_SUCCES);
		}
	}

}
