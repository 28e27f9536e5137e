/*
 * Handles the long status request by clearing the auto-buffer reply flag and replying with the
 * long status message instead of an acknowledgement.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de status long.
 * 
 */

public class TraiteRequeteStatusLong extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseStatusLong(traiteRequeteSession);
	}
}
