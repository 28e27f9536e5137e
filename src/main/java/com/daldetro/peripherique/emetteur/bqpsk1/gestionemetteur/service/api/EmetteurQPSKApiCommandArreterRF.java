/*
 * Waiting command that asks the transmitter at the session's destination address to stop RF
 * transmission. The calling thread blocks until an ending callback releases it.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

public class EmetteurQPSKApiCommandArreterRF extends AbstractEmetteurQPSKApiWaitingCommand {

	@Override
	public void executeApiCommand() throws ProtocolAPIException, ConnexionException {
		if (logger.isDebugEnabled()) {
			logger.debug("stop radio frequency transmission");
		}		
		protocolBQPSK1API.arretTransmissionRf(commandIdentifier, adresseDestinataire);
	}
}
