/*
 * Waiting command that sends the session's transmitter authorization request data. The caller
 * blocks until an ending callback arrives.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.AutorisationEmetteurRequeteDataBQPSK1;

public class EmetteurQPSKApiCommandAutoriserEmetteur extends AbstractEmetteurQPSKApiWaitingCommand {

	
	@Override
	public void executeApiCommand() throws ProtocolAPIException, ConnexionException {
		if (logger.isDebugEnabled()) {
			logger.debug("autorize transmitters");
		}		
		AutorisationEmetteurRequeteDataBQPSK1 autorisationEmetteurRequeteData = session.getAutorisationEmetteurRequeteData();
		// No destination address is passed; the request data the session supplies decides which
		// transmitters it covers.
		protocolBQPSK1API.autoriserEmetteur(commandIdentifier, autorisationEmetteurRequeteData);
	}


}
