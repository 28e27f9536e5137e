/*
 * Grave NACK for an unknown packet type. execute runs the shared grave NACK builder, which calls
 * setTypeNackGrave back to mark the frame as the unknown-type kind.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.reponse;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.NackGraveReponseDataBQPSK1;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

public class ReponseNackGraveTypeInconnu extends AbstractReponseNackGrave{

	@Override
	public void execute(TraiteRequeteSession session) {
		nackGrave(session);
	}

	@Override
	protected void setTypeNackGrave(NackGraveReponseDataBQPSK1 nackGraveReponse) {
		nackGraveReponse.setTypePaquetInconnu();
	}

}
