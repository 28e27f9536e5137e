/*
 * Answers a request with an ACK frame. The frame echoes the session's packet numbers and checksum
 * and reports whether the destination's memory is empty or full, and it is then stored as the
 * session's reply.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.reponse;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.AckReponseDataQPSK1;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EtatSystemeEmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

public class ReponseAck implements IReponse{

	@Override
	public void execute(TraiteRequeteSession session) {
	
		int adresseExpediteur = session.getAdresseExpediteur();
		int adresseDestinataire = session.getAdresseDestinataire();
		int numeroPaquetEBCourant = session.getNumeroPaquetEBCourant();
		int numeroPaquetPc = session.getNumeroPaquetPC();
		int checkSumPaquetPc = session.getCheckSumPaquetPc();

		EtatSystemeEmission etatSystemeEmission = session.getEtatSystemeEmission();
		// Both memory flags are queried from the emission state for the destination address, not
		// for the sender.
		boolean memoireVide = etatSystemeEmission.isMemoryEmpty(adresseDestinataire);
		boolean memoirePleine = etatSystemeEmission.isMemoryFull(adresseDestinataire);

		AckReponseDataQPSK1 ackReponseData = new AckReponseDataQPSK1(adresseExpediteur, numeroPaquetEBCourant,
				numeroPaquetPc, checkSumPaquetPc, memoireVide, memoirePleine);
		// The frame was built with the EB packet number from before this increment.
		session.incrementeNumeroPaquetEBCourant();
		byte[] reponseData = ackReponseData.getFrame();
		session.setReponse(reponseData);
	
		
	}

}
