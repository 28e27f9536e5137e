package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de remise a zero des pointeurs et des données.
 * 
 */

public class TraiteRequeteRazPointeurEtDonnees extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		// Queued data and the power-up flag are both cleared before the ACK is issued.
		traiteRequeteSession.clearDataQue();
		traiteRequeteSession.setPowerUp(false);
		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);
	}
}
