/*
 * Waiting command that asks the transmitter at the session's destination address for its RF
 * status. The caller blocks until an ending callback stores the result.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

public class EmetteurQPSKApiCommandDemandeStatusRF extends AbstractEmetteurQPSKApiWaitingCommand {

	@Override
	public void executeApiCommand() throws ProtocolAPIException, ConnexionException {
		if (logger.isDebugEnabled()) {
			logger.debug("RF status request");
		}	
		protocolBQPSK1API.requestStatusRf(commandIdentifier, adresseDestinataire);
	}


}
