/*
 * Answers a link-status request. It reads the link status kept for the destination address, frames
 * it with the session's sender address, packet numbers and checksum, and stores the frame as the
 * reply.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.reponse;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EtatSystemeEmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.StatusLiaison;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.StatusLiaisonReponseDataQPSK1;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

public class ReponseStatusLiaison implements IReponse {

	@Override
	public void execute(TraiteRequeteSession session) {
		int adresseExpediteur = session.getAdresseExpediteur();
		int adresseDestinataire = session.getAdresseDestinataire();
		int numeroPaquetEBCourant = session.getNumeroPaquetEBCourant();
		int numeroPaquetPc = session.getNumeroPaquetPC();
		int checkSumPaquetPc = session.getCheckSumPaquetPc();

		EtatSystemeEmission etatSystemeEmission = session.getEtatSystemeEmission();
		// The status is looked up by destination address, the same key the high-level NACK uses to
		// record its errors.
		StatusLiaison statusLiaison = etatSystemeEmission.getStatusLiason(adresseDestinataire);

		StatusLiaisonReponseDataQPSK1 statusLiaisonReponseData = new StatusLiaisonReponseDataQPSK1(adresseExpediteur, numeroPaquetEBCourant,
				numeroPaquetPc, checkSumPaquetPc, statusLiaison);
		byte[] reponseData = statusLiaisonReponseData.getFrame();
		session.setReponse(reponseData);
		// Here the counter moves after setReponse. The frame was already built with the old
		// number, so this order does not change its contents.
		session.incrementeNumeroPaquetEBCourant();

	}

}
