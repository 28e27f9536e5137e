package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * This command is responsible to send <b>envoiPaquetDonnees</b> api service request to API without waiting for a response
 */
public class EmetteurQPSKApiCommandEnvoyerMessage extends AbstractEmetteurQPSKApiNotWaitingCommand
{
		
	/**
	 * Call <b>envoiPaquetDonnees</b> api service method with the session message packet; an empty packet is not sent
	 * @throws ProtocolAPIException if a protocol api problem occurs
	 * @throws ConnexionException if a communication problem occurs
	 */
    @Override
    protected void executeApiCommand() throws ProtocolAPIException, ConnexionException 
    {
    	final byte[] paquetDeMessage;
    	paquetDeMessage =session.getPaquetDeMessage();

        // Logging happens before the empty check, so an empty packet is still logged.
        if(logger.isDebugEnabled())
        {
            // The bytes are decoded with the platform default charset for display only.
            logger.debug("send message packet:\n" + new String(paquetDeMessage));
        }
        // An empty packet makes no API call at all.
        if (0== paquetDeMessage.length)
        {
            logger.warn("ne pas envoyer de paquetDeMessage vide à l'émetteur");
            // Returns normally, so the caller sees no error and nothing is sent for this command.
            return;
        }
        
    	protocolBQPSK1API.envoiPaquetDonnees(paquetDeMessage, commandIdentifier, adresseDestinataire, session.getTransmissionType());
    }
}
