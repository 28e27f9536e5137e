/*
 * Contract that each request handler follows: one call acts on the given session, which carries
 * the request.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.traitementrequete;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

/**
 * Interface du traitement de requetes
 * 
 */

public interface ITraiteRequete {

	void execute(TraiteRequeteSession traiteRequeteSession);

}
