package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Traitement de la requete d'échange de boucle.
 * 
 */

public class TraiteRequeteSwapBoucle extends AbstractTraiteRequete {

	/**
	 * The session's loop state is left as it is. Only the auto-buffer flag changes.
	 */
	@Override
	public void execute(TraiteRequeteSession traiteRequeteSession) {
		// simulation uniquement d'ACK, pas de swap

		traiteRequeteSession.setReponseAutoBuffer(false);
		reponseInvoker.reponseAck(traiteRequeteSession);
	}
}
