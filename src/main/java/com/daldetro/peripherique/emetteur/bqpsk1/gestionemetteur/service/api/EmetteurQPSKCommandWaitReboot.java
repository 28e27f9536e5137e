package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * 
 * Cette commande est constituée de l'appel à l'API du protocole BQPSK1 pour 
 * attendre le statut long du dispositif connecté. 
 * 
 */
public class EmetteurQPSKCommandWaitReboot extends AbstractEmetteurQPSKApiWaitingCommand {

	public EmetteurQPSKCommandWaitReboot() {
		super();
	}

	/**
	 * 
	 * Envoyer la commande d'attente de statut long.
	 * 
	 */
	@Override
	public void executeApiCommand() throws ProtocolAPIException, ConnexionException {
		if (logger.isDebugEnabled()) {
			logger.debug("wait reboot long status");
		}

		// Unlike the other commands, no destination address is passed. Only the command identifier
		// is given.
		protocolBQPSK1API.attenteStatusLong(commandIdentifier);
	}

}
