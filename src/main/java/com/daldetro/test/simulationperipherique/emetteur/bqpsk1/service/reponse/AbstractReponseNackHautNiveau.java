/*
 * Builds a high-level NACK reply. It fetches the link status kept for the destination address,
 * lets a subclass record the error kind on it, and frames that status with the session's sender
 * address, packet numbers and checksum. The frame is stored as the reply, and the session is also
 * flagged to send a low-level NACK.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.reponse;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EtatSystemeEmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.NackHautNiveauReponseDataBQPSK1;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.StatusLiaison;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

public abstract class AbstractReponseNackHautNiveau implements IReponse {

	protected void nackHautNiveau(TraiteRequeteSession session) {

		int checkSumPaquetPc = session.getCheckSumPaquetPc();
		int numeroPaquetPc = session.getNumeroPaquetPC();
		int adresseExpediteur = session.getAdresseExpediteur();
		int adresseDestinataire = session.getAdresseDestinataire();
		int numeroPaquetEBCourant = session.getNumeroPaquetEBCourant();

		EtatSystemeEmission etatSystemeEmission = session.getEtatSystemeEmission();
		// The status is looked up by destination address, not by sender, and is handed to the
		// subclass before the frame is built.
		StatusLiaison statusLiaison = etatSystemeEmission.getStatusLiason(adresseDestinataire);

		/**
		 * Initie le status de Liaison en fonction du type d'erreur
		 */
		initialisationStatusLiaison(statusLiaison);

		NackHautNiveauReponseDataBQPSK1 nackHautNiveauReponse = new NackHautNiveauReponseDataBQPSK1(adresseExpediteur,
				numeroPaquetEBCourant, numeroPaquetPc, checkSumPaquetPc, statusLiaison);
		// The constructor above already took the current number, so this reply uses it and the
		// next reply uses the following one.
		session.incrementeNumeroPaquetEBCourant();
		byte[] reponseData = nackHautNiveauReponse.getFrame();
		// Raises the session's low-level NACK flag together with storing the reply.
		session.setEnvoiNackBasNiveau(true);
		session.setReponse(reponseData);

	}

	protected abstract void initialisationStatusLiaison(StatusLiaison statusLiaison);

}
