package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EmissionContinueRequeteDataBQPSK1;

/**
 * This command is responsible to send <b>emissionContinue</b> api service request to API and put command to the waiting commands queue
 */
public class EmetteurQPSKApiCommandDemarrerEmissionContinue extends AbstractEmetteurQPSKApiWaitingCommand
{
		
	/**
	 * Call <b>emissionContinue</b> api service method
	 * @throws ProtocolAPIException if a protocol api problem occurs
	 * @throws ConnexionException if a communication problem occurs
	 */
	@Override
	protected void executeApiCommand() throws ProtocolAPIException, ConnexionException 
	{
		// The guard only skips the logger call; the message is a constant string.
		if(logger.isDebugEnabled())
		{
			logger.debug("start continuous radio signal");
		}
		
		// Both boolean flags are fixed to true here, and only the transmission type comes from the
		// session.
		EmissionContinueRequeteDataBQPSK1 emissionContinueRequeteData = new EmissionContinueRequeteDataBQPSK1(true, true, session.getTransmissionType());
		// The argument order is identifier, address, then data. demarreTransmissionRf takes the
		// data first, so take care when copying calls between commands.
		protocolBQPSK1API.emissionContinue(commandIdentifier, adresseDestinataire, emissionContinueRequeteData);
	}
}
