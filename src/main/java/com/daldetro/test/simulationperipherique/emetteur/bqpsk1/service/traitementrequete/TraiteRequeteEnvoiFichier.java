/*
 * Handles the file-sending request with only an acknowledgement, after clearing the auto-buffer
 * reply flag; the file content itself is not touched here.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete d'envoi du fichier.
 * 
 */

public class TraiteRequeteEnvoiFichier extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);
	}

}
