package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de remise a zero des compteurs de transmission RF.
 * 
 */

public class TraiteRequeteRazCompteurRF extends AbstractTraiteRequete {

	/**
	 * Only acknowledges. No RF counter is reset by this handler.
	 */
	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);

	}
}
