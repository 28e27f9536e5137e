/*
 * Waiting command that runs a link test with the transmitter at the session's destination address.
 * The caller blocks until an ending callback stores the result and releases it.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

public class EmetteurQPSKApiCommandCommunicationLinkTest extends AbstractEmetteurQPSKApiWaitingCommand {



	@Override
	protected void executeApiCommand() throws ProtocolAPIException, ConnexionException {
		if (logger.isDebugEnabled()) {
			logger.debug("link test");
		}	
		protocolBQPSK1API.linkTest(commandIdentifier, adresseDestinataire);
		
	}
	
}
