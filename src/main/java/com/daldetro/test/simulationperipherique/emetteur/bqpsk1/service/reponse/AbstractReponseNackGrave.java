/*
 * Builds a grave NACK reply frame from the session's sender address, current EB packet number, PC
 * packet number, checksum and auto-buffer flag. A subclass sets the NACK kind through
 * setTypeNackGrave, and the frame is then stored as the session's reply.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.reponse;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.NackGraveReponseDataBQPSK1;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

public abstract class AbstractReponseNackGrave implements IReponse {

	protected void nackGrave(TraiteRequeteSession session) {

		int adresseExpediteur = session.getAdresseExpediteur();
		int numeroPaquetEBCourant = session.getNumeroPaquetEBCourant();
		int numeroPaquetPc = session.getNumeroPaquetPC();
		int checkSumPaquetPc = session.getCheckSumPaquetPc();
		boolean reponseAutoBuffer = session.isReponseAutoBuffer();

		NackGraveReponseDataBQPSK1 nackGraveReponse = new NackGraveReponseDataBQPSK1(adresseExpediteur,
				numeroPaquetEBCourant, numeroPaquetPc, reponseAutoBuffer, checkSumPaquetPc);
		// Called before getFrame below, so the kind the subclass sets is already on the object
		// when the frame bytes are taken.
		setTypeNackGrave(nackGraveReponse);

		// The EB packet number was read above, so this frame carries the old value and the next
		// reply gets the one after it.
		session.incrementeNumeroPaquetEBCourant();
		byte[] reponseData = nackGraveReponse.getFrame();
		session.setReponse(reponseData);

	}

	protected abstract void setTypeNackGrave(NackGraveReponseDataBQPSK1 nackGraveReponse);
}
