/*
 * Common contract for the reply kinds: each one reads the request session and writes its reply
 * frame back into it.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.reponse;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

public interface IReponse {

	public void execute(TraiteRequeteSession session);

}
