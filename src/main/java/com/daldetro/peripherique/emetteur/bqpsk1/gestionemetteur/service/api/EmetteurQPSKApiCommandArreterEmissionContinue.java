/*
 * Waiting command that sends a continuous-emission request to the destination address to stop it.
 * The caller blocks until one of the ending callbacks arrives.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EmissionContinueRequeteDataBQPSK1;

public class EmetteurQPSKApiCommandArreterEmissionContinue extends AbstractEmetteurQPSKApiWaitingCommand {

	@Override
	protected void executeApiCommand() throws ProtocolAPIException, ConnexionException {
		if (logger.isDebugEnabled()) {
			logger.debug("stop continuous radio signal");
		}		
		// The flags are passed as false then true. The transmission type is read from the session
		// at send time, so it follows whatever the session holds then.
		EmissionContinueRequeteDataBQPSK1 emissionContinueRequeteData = new EmissionContinueRequeteDataBQPSK1(false, true, session.getTransmissionType());
		protocolBQPSK1API.emissionContinue(commandIdentifier, adresseDestinataire, emissionContinueRequeteData);
		
	}



}
