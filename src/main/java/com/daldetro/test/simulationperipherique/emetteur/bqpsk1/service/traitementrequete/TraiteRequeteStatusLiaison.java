/*
 * Handles the link status request by clearing the auto-buffer reply flag and replying with the
 * link status message rather than a plain acknowledgement.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de status de la liaison.
 * 
 */

public class TraiteRequeteStatusLiaison extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {

		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseStatusLiaison(traiteRequeteSession);
	}
}
