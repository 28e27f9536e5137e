package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de status RF.
 * 
 */

public class TraiteRequeteStatusRF extends AbstractTraiteRequete {

	/**
	 * Replies with the RF status instead of an ACK. Only the auto-buffer flag is changed.
	 */
	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		// status de rf

		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseStatusRF(traiteRequeteSession);
	}
}
