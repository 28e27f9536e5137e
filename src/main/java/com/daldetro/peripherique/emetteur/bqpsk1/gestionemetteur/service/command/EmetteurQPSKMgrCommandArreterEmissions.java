package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.IEmetteurQPSKApiCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.AckReponseDataBQPSK1;

/**
 * 
 * Cette commande permet d'arrêter les émissions pour tous les appareils physiques.
 * 
 */
public class EmetteurQPSKMgrCommandArreterEmissions extends AbstractEmetteurQPSKMgrCommand {

    public EmetteurQPSKMgrCommandArreterEmissions() {
        super();
    }

    /**
     * 
     * Exécuter la commande : arrêter le RF puis rafraîchir l'état et réactiver le statut auto.
     * 
     */
    @Override
    public void execute(ISessionEmetteurQPSK session) throws CommandException {
        try {
            defaultTimeout(session);

            IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();

            // No buffer-mode or connection check is made here. The RF stop goes to whatever
            // destination the session holds.
            apiCommandInvoker.arreterRF(session);

            // valider si la réponse correspond à ce message.
            validerDonneesReponse(session, AckReponseDataBQPSK1.class);

            // obtenir un statut de tout les emetteurs pour le mettre à jour la table des statuts.
            this.obtenirEtatFrais(session);

            //activer le status groupé auto, un état de tous les émetteurs du cluster.
            this.demarrerStatusAuto(session);

        } catch (EmetteurQPSKApiCommandException e) {
            // Any exception skips the status refresh and auto status. API failures keep the
            // recoverable flag of their cause.
            throw newEmetteurCommandException(e.getMessage(), e, EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.LOW, e.isRecoverable());
        } catch (ConnexionException e) {
            // Connection failures are wrapped with no error code or meaning level.
            throw new CommandException(e);
        }
    }

}
