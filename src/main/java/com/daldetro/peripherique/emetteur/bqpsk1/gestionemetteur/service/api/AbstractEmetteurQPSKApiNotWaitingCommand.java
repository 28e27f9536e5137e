/*
 * Command base that returns as soon as the request is sent. executeImpl only calls
 * executeApiCommand. Results from later callbacks are appended to the session's deferred response
 * queue, so several can pile up and be read in arrival order.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ResultatEmetteurQPSKApiCommand;

public abstract class AbstractEmetteurQPSKApiNotWaitingCommand extends AbstractEmetteurQPSKApiCommand {

	
	@Override
	protected void executeImpl()
			throws ProtocolAPIException, ConnexionException {
		executeApiCommand();
	}
	
	@Override
	public void stop() {
		// Drops the command from the invoker; no thread is waiting, so nothing has to be woken.
		apiCommandInvoker.finDeLaCommande(commandIdentifier);
	}

	
	protected abstract void executeApiCommand() throws ProtocolAPIException, ConnexionException;
	
	@Override
	protected void setResultatCommande(ResultatEmetteurQPSKApiCommand resultatCommande) {
		// The queue is changed under the session mutex, the same lock the session's other commands
		// use.
		synchronized(mutex) {
			session.getQueueReponseDiffere().addLast(resultatCommande);
		}
		
	}
}
