/*
 * Sends the pointer-and-data reset request through the protocol API, using the inherited command
 * identifier and destination address.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

public class EmetteurQPSKApiCommandRazPtrData  extends AbstractEmetteurQPSKApiWaitingCommand {
    @Override
    public void executeApiCommand() throws ProtocolAPIException, ConnexionException {
        if(logger.isDebugEnabled()){
            logger.debug("reset pointer and data");
        }
        // Only the identifier and address are sent, with no request payload.
        protocolBQPSK1API.razPtrData(commandIdentifier, adresseDestinataire);
    }
}
