package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.StatusAutoRequeteDataBQPSK1;

/**
 * 
 * Cette commande est constituée de l'appel à l'API du protocole BQPSK1 pour 
 * démarrer ou arrêter le statut auto pour les réponses long du dispositif 
 * connecté. 
 * 
 */
public class EmetteurQPSKApiCommandStatusAuto extends AbstractEmetteurQPSKApiWaitingCommand {

    public EmetteurQPSKApiCommandStatusAuto() {
        super();
    }

    @Override
    protected void executeApiCommand() throws ProtocolAPIException, ConnexionException {
        if (logger.isDebugEnabled()) {
            logger.debug("setup of auto status");
        }

        // This command does not choose between start and stop. It sends whatever parameter the
        // session holds.
        StatusAutoRequeteDataBQPSK1 statusAutoParam = session.getStatusAutoParam();

        // Here the parameter comes after the identifier and address, unlike the firmware block
        // call.
        protocolBQPSK1API.setupStatusAuto(commandIdentifier, adresseDestinataire, statusAutoParam);
    }

}
