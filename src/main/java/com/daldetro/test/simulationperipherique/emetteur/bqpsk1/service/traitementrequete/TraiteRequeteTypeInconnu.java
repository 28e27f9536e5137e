/*
 * Answers a request whose type has no registered handler with the unknown-type negative reply,
 * after clearing the auto-buffer reply flag.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de type inconnu.
 * 
 */

public class TraiteRequeteTypeInconnu extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {

		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponsenackGraveTypeInconnu(traiteRequeteSession);
	}
}
