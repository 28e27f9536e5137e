package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete reset.
 * 
 */

public class TraiteRequeteReset extends AbstractTraiteRequete {

	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		int adresseEmetteur = traiteRequeteSession.getAdresseDestinataire();

		// Both packet numbers of this transmitter are reset, together with the PC checksum.
		traiteRequeteSession.getEtatSystemeEmission().resetNumeroPaquetEBCourant(adresseEmetteur);
		traiteRequeteSession.getEtatSystemeEmission().resetNumeroPaquetPCCourant(adresseEmetteur);
		traiteRequeteSession.setCheckSumPaquetPc(0);

		// Unlike the other handlers, this one sets the auto-buffer flag.
		traiteRequeteSession.setReponseAutoBuffer(true);
		traiteRequeteSession.clearDataQue();
		try {
			// Blocks the calling thread for one second before the long status reply. An interrupt
			// ends the wait early and the interrupt flag is kept for the caller.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		reponseInvoker.reponseStatusLong(traiteRequeteSession);
	}
}
