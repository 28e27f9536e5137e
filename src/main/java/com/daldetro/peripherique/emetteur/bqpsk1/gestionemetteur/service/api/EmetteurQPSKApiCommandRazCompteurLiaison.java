/*
 * Sends the link-counter reset request through the protocol API, tagged with the inherited command
 * identifier and destination address.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

public class EmetteurQPSKApiCommandRazCompteurLiaison extends AbstractEmetteurQPSKApiWaitingCommand {
    @Override
    public void executeApiCommand() throws ProtocolAPIException, ConnexionException {
        if(logger.isDebugEnabled()){
            logger.debug("reset transmission counter");
        }
        // No request data is needed here, unlike the operating-mode command.
        protocolBQPSK1API.razCompteurLiaison(commandIdentifier, adresseDestinataire);
    }
}
