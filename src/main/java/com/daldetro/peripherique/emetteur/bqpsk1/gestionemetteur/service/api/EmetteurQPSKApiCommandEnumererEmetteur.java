package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * This command is responsible to send <b>enumererEmeteur</b> api service request to API and put command to the waiting commands queue
 */
public class EmetteurQPSKApiCommandEnumererEmetteur extends AbstractEmetteurQPSKApiWaitingCommand
{
		 
	/**
	 * Call <b>enumererEmeteur</b> api service method
	 * @throws ProtocolAPIException if a protocol api problem occurs
	 * @throws ConnexionException if a communication problem occurs
	 */
    @Override
    public void executeApiCommand() throws ProtocolAPIException, ConnexionException
    {
        // This override is public, while the RF commands keep it protected.
        if(logger.isDebugEnabled())
        {
            logger.debug("enumerate transmitters");
        }
        
        // No destination address is passed, only the identifier used to match the answer to this
        // waiting command.
        protocolBQPSK1API.enumererEmeteur(commandIdentifier);
    }
}
