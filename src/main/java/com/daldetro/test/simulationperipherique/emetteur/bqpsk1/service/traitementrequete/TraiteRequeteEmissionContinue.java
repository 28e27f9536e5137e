/*
 * Handles the continuous-emission request by clearing the session's auto-buffer reply flag and
 * sending an acknowledgement; no emission state is changed here.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete d'autorisation émetteur en continu.
 * 
 */

public class TraiteRequeteEmissionContinue extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);
	}
}
