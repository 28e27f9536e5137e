/*
 * Handles the RF stop request by marking the session's transmission finished with success, then
 * clearing the auto-buffer flag and sending an acknowledgement.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EnumEtatTransmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete d'arret des données RF.
 * 
 */

public class TraiteRequeteArretRF extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		// Set unconditionally, whatever data is still queued.
		traiteRequeteSession.setEtatTransmission(EnumEtatTransmission.TERMINE_SUCCES);

		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);
	}
}
