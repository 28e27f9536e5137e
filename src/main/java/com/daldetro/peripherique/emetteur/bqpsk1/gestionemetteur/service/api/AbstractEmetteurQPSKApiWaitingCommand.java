/*
 * Command base that blocks the calling thread until the exchange ends. executeImpl clears
 * finSignale, sends the request, then waits on the session mutex. Each ending callback
 * (finExecution, fatalError, receptionTimeout, nackGrave, stop) first runs the base behaviour,
 * which stores the result in the session, then calls finSignale to set the flag and notifyAll. So
 * the result is in place before the waiting thread returns.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ResultatEmetteurQPSKApiCommand;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.service.EmetteurRuntimeException;

public abstract class AbstractEmetteurQPSKApiWaitingCommand extends AbstractEmetteurQPSKApiCommand {

	/**
	 * Set to false at the start of each execution and to true by any ending callback.
	 */
	protected boolean finSignale;

	/**
	 * The flag is cleared before sending, so a reply that arrives before the wait starts still
	 * leaves it true and the loop exits at once.
	 */
	@Override
	protected void executeImpl()
			throws ProtocolAPIException, ConnexionException {
		
		// (re)initialisation
		finSignale = false;
		
		// execution
		executeApiCommand();

		// attente de la fin et/ou de l'interruption d'execution 
		synchronized (mutex) {
			// The loop re-checks the flag after each wake-up, so spurious wake-ups are ignored.
			while (!finSignale) {
				try {
					mutex.wait();
				} catch (InterruptedException exception) {
					// An interrupt becomes EmetteurRuntimeException, which execute's catch clauses
					// do not handle, so the invoker is not told the command ended.
					throw new EmetteurRuntimeException(null, exception, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
				}
			}
		}
	}

	protected abstract void executeApiCommand() throws ProtocolAPIException, ConnexionException;

	@Override
	public void stop() {
		if (logger.isDebugEnabled()) {
			logger.debug("stop asked");
		}
		
		// The command is dropped before the waiter is released, and stop stores no result.
		apiCommandInvoker.finDeLaCommande(commandIdentifier);
		finSignale();
	}

	@Override
	public void fatalError(Throwable throwable) {
		super.fatalError(throwable);
		finSignale();
	}

	@Override
	public void receptionTimeout() {
		super.receptionTimeout();
		finSignale();
	}

	@Override
	public void finExecution(int commandIdentifier,
			CommandQPSKExecutionState state, IReponseDataBQPSK1 reponseData) {
		super.finExecution(commandIdentifier, state, reponseData);
		finSignale();
	}

	@Override
	public void nackGrave(NackGraveReponseDataBQPSK1 nackGraveReponseData) {
		super.nackGrave(nackGraveReponseData);
		finSignale();
	}

	private void finSignale() {
		finSignale = true;
		// on reveille le thread
		synchronized (mutex) {
			// notifyAll rather than notify, because other threads may be waiting on the same
			// session mutex.
			mutex.notifyAll();
		}
		
	}
	
	@Override
	protected void setResultatCommande(ResultatEmetteurQPSKApiCommand resultatCommande) {
		// Stores the result directly in the session, not in the deferred queue.
		session.setResultatCommande(resultatCommande);
		
	}

}
