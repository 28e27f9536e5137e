/*
 * Handles the operating-mode request with a plain acknowledgement after clearing the auto-buffer
 * reply flag; the mode carried by the request is not read or stored.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de mode de fonctionnement.
 * 
 */

public class TraiteRequeteModeDeFonctionnement extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);
	}
}
