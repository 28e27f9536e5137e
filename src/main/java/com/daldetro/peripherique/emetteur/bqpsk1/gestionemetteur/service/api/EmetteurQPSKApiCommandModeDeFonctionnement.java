/*
 * Sends the operating-mode request to the transmitter. It reads the mode from the session, wraps
 * it in request data and passes it with the inherited command identifier and destination address
 * to the protocol API.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EnumModeFonctionnementBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.ModeFonctionnementRequeteDataBQPSK1;

public class EmetteurQPSKApiCommandModeDeFonctionnement extends AbstractEmetteurQPSKApiWaitingCommand {
    @Override
    protected void executeApiCommand() throws ProtocolAPIException, ConnexionException {
        if(logger.isDebugEnabled()){
            logger.debug("set working mode");
        }
        // The invoker's `positionnerModeDeFonctionnement` takes no mode, so the caller must have
        // stored it on the session beforehand.
        EnumModeFonctionnementBQPSK1 modeFonctionnement = session.getModeDeFonctionnement();
        ModeFonctionnementRequeteDataBQPSK1 modeFonctionnementRequeteData =
                new ModeFonctionnementRequeteDataBQPSK1(modeFonctionnement);
        protocolBQPSK1API.positionneModeDeFonctionnement(commandIdentifier, adresseDestinataire,
                modeFonctionnementRequeteData);
    }
}
