/*
 * Handles the transmitter authorisation request by clearing the session's auto-buffer reply flag
 * and sending an acknowledgement; no authorisation state is changed here.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete d'autorisation émetteur.
 * 
 */

public class TraiteRequeteAutorisationEmetteur extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);
	}
}
