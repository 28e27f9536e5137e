/*
 * Callback contract through which the protocol reports command outcomes by identifier,
 * notifications with a counter-check result, reception timeouts, fatal errors and grave NACKs.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;

public interface ICommandListenerBQPSK1 {

	/**
	 * Delivers a command outcome together with the identifier of the command it concerns.
	 */
	void finExecution(
			int pCommandIdentifier, CommandQPSKExecutionState pEtatResultat, final IReponseDataBQPSK1 pReponseData);

	/**
	 * When erreurCompteur is true, compteurCourant and compteurRecu give the expected and received
	 * counters.
	 */
	void notification(IReponseDataBQPSK1 pReponseData,
			boolean erreurCompteur, int compteurCourant, int compteurRecu);
	
	void receptionTimeout();
	
	void fatalError(Throwable throwable);

	void nackGrave(NackGraveReponseDataBQPSK1 reponseData);
}
