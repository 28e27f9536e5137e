/*
 * Answers a long-status request. It frames the destination's long status with the session's sender
 * address, packet numbers, auto-buffer flag and checksum, stores the frame as the reply, and then
 * advances the EB packet counter.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.reponse;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EtatSystemeEmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.StatusLong;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.StatusLongReponseDataQPSK1;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

public class ReponseStatusLong implements IReponse {
	@Override
	public void execute(TraiteRequeteSession session) {
		int adresseExpediteur = session.getAdresseExpediteur();
		int adresseDestinataire = session.getAdresseDestinataire();
		int numeroPaquetEBCourant = session.getNumeroPaquetEBCourant();
		int numeroPaquetPc = session.getNumeroPaquetPC();
		int checkSumPaquetPc = session.getCheckSumPaquetPc();
		boolean reponseAutoBuffer = session.isReponseAutoBuffer();

		EtatSystemeEmission etatSystemeEmission = session.getEtatSystemeEmission();
		StatusLong statusLong = etatSystemeEmission.getStatusLong(adresseDestinataire);
		// The first argument 50 is a fixed value, not taken from the session. The RF-status
		// handler passes 49 in the same position.
		StatusLongReponseDataQPSK1 statusLongReponseData = new StatusLongReponseDataQPSK1(50, adresseExpediteur, numeroPaquetEBCourant,
				numeroPaquetPc, reponseAutoBuffer, checkSumPaquetPc, statusLong);
		byte[] reponseData = statusLongReponseData.getFrame();
		session.setReponse(reponseData);
		session.incrementeNumeroPaquetEBCourant();
	}

}
