package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * 
 * Cette commande est constituée de l'appel à l'API du protocole BQPSK1 pour 
 * inverser la boucle d'emission.
 *
 */
public class EmetteurQPSKApiCommandSwaperBoucle extends AbstractEmetteurQPSKApiWaitingCommand {

    public EmetteurQPSKApiCommandSwaperBoucle() {
        super();
    }

    /**
     * 
     * Envoyer la commande de changement de boucle.
     * 
     */
    @Override
    public void executeApiCommand() throws ProtocolAPIException, ConnexionException {
        if (logger.isDebugEnabled()) {
            logger.debug("swap transmission loop");
        }

        // Only the command identifier and destination address are sent. Nothing is read from the
        // session.
        protocolBQPSK1API.changementBoucle(commandIdentifier, adresseDestinataire);
    }

}
