/*
 * Answers a packet-number error with a high-level negative acknowledgement after clearing the
 * auto-buffer flag; the invoker reaches it through its packet-number error entry point, not the
 * type table.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete acquitement erreur de numero de paquet.
 * 
 */

public class TraiteRequeteBadPacquetNumber extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseNackHautNiveauBadPacquetNumber(traiteRequeteSession);
	}
}
