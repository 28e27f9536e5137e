/*
 * Command that calls attendrePlusDeCommandeEnCours on the session's protocol API and does nothing
 * else. It implements the command interface directly, so it does not register with the invoker,
 * gets no identifier, and stores no result. Every callback is empty, so any outcome the protocol
 * reports to it is dropped.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.IProtocolBQPSK1API;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;

public class EmetteurQPSKApiCommandAttendrePlusDeCommandInExec implements IEmetteurQPSKApiCommand {

	/**
	 * How long execute blocks depends entirely on attendrePlusDeCommandeEnCours. No exception is
	 * caught here, so whatever it throws passes straight through.
	 */
	@Override
	public void execute(ISessionEmetteurQPSK session) throws CommandException {
		// take
		IProtocolBQPSK1API protocolBQPSK1API = session.getProtocolAPI();
		// execute
		protocolBQPSK1API.attendrePlusDeCommandeEnCours();
	}

	@Override
	public void notification(IReponseDataBQPSK1 reponseData,
			boolean bufferCounterError, int courant, int recu) {
	}

	@Override
	public void finExecution(int commandIdentifier,
			CommandQPSKExecutionState state, IReponseDataBQPSK1 reponseData) {
	}

	@Override
	public void fatalError(Throwable throwable) {
	}

	@Override
	public void receptionTimeout() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void nackGrave(NackGraveReponseDataBQPSK1 nackGraveReponseData) {	
	}

}
