package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

/**
 * 
 * Cette commande est constituée de l'appel à l'API du protocole BQPSK1 pour 
 * envoyer un bloc de firmware au dispositif connecté via les communications. 
 * Cette communication est afficher si le niveau debug est activé.
 * 
 */
public class EmetteurQPSKApiCommandSendFirmwareBlock extends AbstractEmetteurQPSKApiNotWaitingCommand {

    public EmetteurQPSKApiCommandSendFirmwareBlock() {
        super();
    }

    /**
     * 
     * Envoyer le bloc de firmware stocker dans la session et determine si c'est
     * le dernier.
     * 
     */
    @Override
    protected void executeApiCommand() throws ProtocolAPIException, ConnexionException {
        // The caller must put both the block and its last-block flag in the session before each
        // execution.
        byte[] data = session.getPaquetDeMessage();
        boolean lastBlock = session.isLastBlock();

        // The check keeps the whole block from being turned into a string when debug is off. The
        // text uses the platform default charset.
        if (logger.isDebugEnabled()) {
            logger.debug("send firmware block:\n" + new String(data));
        }

        protocolBQPSK1API.envoiBlocLogiciel(data, lastBlock, commandIdentifier, adresseDestinataire);
    }

}
