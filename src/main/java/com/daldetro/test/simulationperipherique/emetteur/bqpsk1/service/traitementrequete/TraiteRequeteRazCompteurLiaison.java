package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de RAZ des compteurs de la liaison.
 * 
 */

public class TraiteRequeteRazCompteurLiaison extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {

		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);

		// The counter reset flag is raised only after the ACK call returns.
		traiteRequeteSession.setRazDesCompteur(true);

	}
}
