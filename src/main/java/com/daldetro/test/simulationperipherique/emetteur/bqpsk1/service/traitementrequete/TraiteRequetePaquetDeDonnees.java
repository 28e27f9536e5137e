/*
 * Handles a data packet: it queues the packet's payload for transmission and, if the destination's
 * transmission is in progress, checks queued data for a final stop byte before acknowledging.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EnumEtatTransmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EtatSystemeEmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete de paquet de données.
 * 
 */

public class TraiteRequetePaquetDeDonnees extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {

		byte[] dataFrame = traiteRequeteSession.getDataFrame();
		// The address is the session's: the 6 useful bits of byte 1.
		int adresseDestinataire = traiteRequeteSession.getAdresseDestinataire();

		EtatSystemeEmission etatSystemeEmission = traiteRequeteSession.getEtatSystemeEmission();
		// Read before the payload is added, so the stop check depends on the state the destination
		// had on entry.
		EnumEtatTransmission etatTransmission = etatSystemeEmission
				.getEtatTransmission(adresseDestinataire);

		// Skips the three leading bytes; a 10-byte frame adds 7 payload bytes starting at index 3.
		traiteRequeteSession.addDataToTransmit(dataFrame, 3, dataFrame.length - 3);

		if (EnumEtatTransmission.EN_COURS.equals(etatTransmission)) {

			checkStopRfInData(traiteRequeteSession);
		}

		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);
	}
}
