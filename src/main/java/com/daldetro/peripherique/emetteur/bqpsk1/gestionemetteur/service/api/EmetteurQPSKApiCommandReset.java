/*
 * Sends a transmitter reset request through the protocol API with the inherited command identifier
 * and destination address.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

public class EmetteurQPSKApiCommandReset extends AbstractEmetteurQPSKApiWaitingCommand {
    @Override
    public void executeApiCommand() throws ProtocolAPIException, ConnexionException {
        if(logger.isDebugEnabled()){
            logger.debug("reset request");
        }
        // The invoker runs this command against its stored session rather than a caller-supplied
        // one.
        protocolBQPSK1API.reset(commandIdentifier, adresseDestinataire);
    }
}
