package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * This command is responsible to send <b>desactiverTransparenceRS</b> api service request to API and put command to the waiting commands queue
 */
public class EmetteurQPSKApiCommandDesactiverTransparenceRS extends AbstractEmetteurQPSKApiWaitingCommand
{
		 
	/**
	 * Call <b>desactiverTransparenceRS</b> api service method
	 * @throws ProtocolAPIException if a protocol api problem occurs
	 * @throws ConnexionException if a communication problem occurs
	 */
    @Override
    public void executeApiCommand() throws ProtocolAPIException, ConnexionException
    {
        // This override is public, while the RF commands keep it protected.
        if(logger.isDebugEnabled())
        {
            logger.debug("rs232 transparency request");
        }
        
        // Only the command identifier is sent, with no destination address. The answer is matched
        // to this waiting command by that identifier.
        protocolBQPSK1API.desactiverTransparenceRS(commandIdentifier);
    }
}
