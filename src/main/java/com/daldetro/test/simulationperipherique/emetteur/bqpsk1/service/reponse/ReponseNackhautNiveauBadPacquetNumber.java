/*
 * High-level NACK for a bad packet number. execute runs the shared builder, which calls
 * initialisationStatusLiaison back to set the packet-number error on the destination's link status
 * before framing.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.reponse;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.StatusLiaison;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

public class ReponseNackhautNiveauBadPacquetNumber extends AbstractReponseNackHautNiveau {

	@Override
	protected void initialisationStatusLiaison(StatusLiaison statusLiaison) {
		statusLiaison.setPaquetNumberError();
	}

	@Override
	public void execute(TraiteRequeteSession session) {
		nackHautNiveau(session);
	}

}
