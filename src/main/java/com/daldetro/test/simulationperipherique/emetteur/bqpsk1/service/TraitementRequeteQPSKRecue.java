/*
 * Decodes the three header bytes of a received data frame into the shared TraiteRequeteSession and
 * decides whether the frame is addressed to the emulated transmitter. It then checks the PC packet
 * counter and lets TraiteRequeteInvoker build the response in the session. A null session response
 * after traiteDataFrame means nothing is to be sent.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete.TraiteRequeteInvoker;

public class TraitementRequeteQPSKRecue {
	private final TraiteRequeteSession traiteRequeteSession;
	private final TraiteRequeteInvoker traiteRequeteInvoker;

	public TraitementRequeteQPSKRecue(TraiteRequeteSession traiteRequeteSession) {
		super();
		traiteRequeteInvoker = new TraiteRequeteInvoker();
		this.traiteRequeteSession = traiteRequeteSession;
		// The session starts outside transparency, so addressing first follows the buffer-mode
		// rule in concerneParRequete.
		traiteRequeteSession.setNonTransparenceRS();
	}

	public void traiteDataFrame(byte[] dataFrame, int checkSumPaquetPc) {
		int adresseDestinataire;
		traiteRequeteSession.setCheckSumPaquetPc(checkSumPaquetPc);
		traiteRequeteSession.setDataFrame(dataFrame);
		// Only the low six bits of each header byte carry data, e.g. 0x45 gives type 5; the caller
		// guarantees at least three bytes.
		int typeRequete = ((int) dataFrame[0]) & 0x3f;
		traiteRequeteSession.setTypeRequete(typeRequete);
		adresseDestinataire = ((int) dataFrame[1]) & 0x3f;
		traiteRequeteSession.setAdresseDestinataire(adresseDestinataire);
		traiteRequeteSession.setNumeroPaquetPC(((int) dataFrame[2]) & 0x3f);
		if (concerneParRequete()) {
			traiteRequete();
		} else {
			traiteRequeteSession.getFeedBack().nonConcerneParRequete(adresseDestinataire);
			// Clearing the response keeps the previous frame's answer from being sent again for a
			// frame meant for another address.
			traiteRequeteSession.setReponse(null);
		}
	}

	private boolean concerneParRequete() {
		int adresseDestinaire = traiteRequeteSession.getAdresseDestinataire();
		boolean concerneParRequete;
		if (traiteRequeteSession.isEnTransparenceRS()) {
			concerneParRequete = traiteRequeteSession.getAdresseDestinataireEnTransparence() == adresseDestinaire;
		} else if (traiteRequeteSession.isModeBuffer()) {
			concerneParRequete = 33 == adresseDestinaire;
		} else {
			concerneParRequete = 34 == adresseDestinaire;
		}
		return concerneParRequete;
	}

	private void traiteRequete() {
		// Cleared first so that, if the invoker sets no response, the caller sends nothing rather
		// than a stale answer.
		traiteRequeteSession.setReponse(null);
		// controle compteur paquet pc
		int numeroPaquetPC;
		int numeroPaquetPcCourant;
		numeroPaquetPC = traiteRequeteSession.getNumeroPaquetPC();
		numeroPaquetPcCourant = traiteRequeteSession.getNumeroPaquetPcCourant();
		// Worked case: with the current counter at 5, packet 5 moves the counter to 6 before
		// dispatch, so handlers see the next expected number. Packet 7 is reported and handled as
		// a numbering error, and the counter stays at 5.
		if (numeroPaquetPC != numeroPaquetPcCourant) {
			traiteRequeteSession.getFeedBack().erreurCompteurPacquetPc(numeroPaquetPC, numeroPaquetPcCourant);
			traiteRequeteInvoker.traiteRequetePaquetNumberError(traiteRequeteSession);
		} else {
			traiteRequeteSession.incrementeNumeroPaquetPcCourant();
			traiteRequeteInvoker.traiteRequeteParType(traiteRequeteSession);
		}

	}

}
