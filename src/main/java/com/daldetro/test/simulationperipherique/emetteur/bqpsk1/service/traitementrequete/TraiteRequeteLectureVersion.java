/*
 * Handles the version read request by clearing the session's auto-buffer reply flag only; no reply
 * method is called from this handler.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de lecture version.
 * 
 */

public class TraiteRequeteLectureVersion extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		traiteRequeteSession.setReponseAutoBuffer(false);
	}
}
