/*
 * Handles the RF start request: it marks the transmission in progress, checks queued data for a
 * stop byte, then acknowledges.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EnumEtatTransmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de demarrage des données RF.
 * 
 */

public class TraiteRequeteDemarreRF extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		traiteRequeteSession.setEtatTransmission(EnumEtatTransmission.EN_COURS);

		// Runs after EN_COURS is set, so a queue whose last byte is 'L' leaves the state at
		// TERMINE_SUCCES.
		checkStopRfInData(traiteRequeteSession);

		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);
	}
}
