/*
 * Answers an RF-status request. It frames the destination's RF status with the session's sender
 * address, packet numbers, auto-buffer flag and checksum, stores the frame as the reply, and then
 * advances the EB packet counter.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.reponse;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EtatSystemeEmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.StatusRF;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.StatusRFReponseDataQPSK1;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

public class ReponseStatusRF implements IReponse {

	@Override
	public void execute(TraiteRequeteSession session) {
		int adresseExpediteur = session.getAdresseExpediteur();
		int adresseDestinataire = session.getAdresseDestinataire();
		int numeroPaquetEBCourant = session.getNumeroPaquetEBCourant();
		int numeroPaquetPc = session.getNumeroPaquetPC();
		int checkSumPaquetPc = session.getCheckSumPaquetPc();
		boolean reponseAutoBuffer = session.isReponseAutoBuffer();

		EtatSystemeEmission etatSystemeEmission = session.getEtatSystemeEmission();
		StatusRF statusRF = etatSystemeEmission.getStatusRF(adresseDestinataire);
		// The fixed first argument 49 differs from the 50 used for long status. The remaining
		// arguments follow the same order as there.
		StatusRFReponseDataQPSK1 statusRFReponseData = new StatusRFReponseDataQPSK1(49,adresseExpediteur, numeroPaquetEBCourant,
				numeroPaquetPc, reponseAutoBuffer, checkSumPaquetPc,statusRF);
		byte[] reponseData = statusRFReponseData.getFrame();
		session.setReponse(reponseData);
		// The frame was built before this increment, so this reply carries the pre-increment
		// number.
		session.incrementeNumeroPaquetEBCourant();
	}

}
