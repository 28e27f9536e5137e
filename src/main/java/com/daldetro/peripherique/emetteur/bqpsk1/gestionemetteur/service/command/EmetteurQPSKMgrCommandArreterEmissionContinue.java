package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatEmetteurQPSKTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.IEmetteurQPSKApiCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.TransmitterMonitoringLogger;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.AckReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.EnumerationEmetteurReponseDataBQPSK1;

/**
 * 
 * 
 * Cette commande permet d'arrêter l'émission continue de l'équipement demandé dans le cluster des emetteurs.
 * 
 */
public class EmetteurQPSKMgrCommandArreterEmissionContinue extends AbstractEmetteurQPSKMgrCommand
		implements IEmetteurQPSKMgrCommand {

	public EmetteurQPSKMgrCommandArreterEmissionContinue() {
		super();
	}

	/**
	 * 
	 * Exécuter la commande : l'émission continue n'est arrêtée que si l'émetteur visé est connecté
	 * (numéro 0 : le dispositif connecté).
	 * 
	 */
	@Override
	public void execute(ISessionEmetteurQPSK session) throws CommandException {
		try {
			defaultTimeout(session);

			IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
			AbstractBufferEmetteurConfigurationTO configuration = session.getConfigurationEmetteur();
			EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();

			// Only buffer mode can reach a single cluster transmitter through RS transparency.
			// Outside it, only the standard command to the connected device is possible.
			if (configuration.isModeBuffer()) {
				int numeroEmetteur = session.getNumeroEmetteur();
				// Number 0 targets all transmitters through the connected device. Numbers from 1
				// address one transmitter of the cluster.
				if (numeroEmetteur == 0) {
					// tous les emétteurs
					destinataireEstDispositifConnecte(session);
					apiCommandInvoker.arreterEmissionContinue(session);

					// valider si la réponse correspond à ce message.
					validerDonneesReponse(session, AckReponseDataBQPSK1.class);
				} else {
					// adresse physique de l'émetteur dans le cluster.
					final int adresseEmetteur = numeroEmetteur - 1 + 34;

					// enumerer les émetteurs
					this.enumererEmetteur(session);
					// parser le résultat
					validerDonneesReponse(session, EnumerationEmetteurReponseDataBQPSK1.class);

					// The enumeration above refreshes the state table before this read. The
					// physical address is numeroEmetteur - 1 + 34, so transmitter 1 maps to 34 and
					// transmitter 3 maps to 36.
					EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseEmetteur);

					if (etatUnEmetteur.isConnecte()) {
						// activer la commande RS intelligente.
						apiCommandInvoker.activerTransparenceRS(session, adresseEmetteur);
						// Each request's reply is validated before the next request is sent. A
						// mismatch throws and stops the sequence.
						validerDonneesReponse(session, AckReponseDataBQPSK1.class);

						try {
							// The link counter reset is sent while transparency is active, so it
							// targets the cluster transmitter.
							this.razCompteurLiaisonEmetteurCluster(session, adresseEmetteur);

							// With transparency active, this standard request reaches the transmitter
							// at adresseEmetteur, not the connected device.
							apiCommandInvoker.arreterEmissionContinue(session);

							// valider si la réponse correspond à ce message.
							validerDonneesReponse(session, AckReponseDataBQPSK1.class);
						} finally {
							// désactiver la commande RS intelligente.
							this.desactiverTransparenceRS(session);
							// Transparency is turned off before the status refresh, so later requests
							// address the connected device again.
							validerDonneesReponse(session, AckReponseDataBQPSK1.class);
						}

					} else {
						// émetteur déconnecté : tracer s'il est autorisé.
						if (configuration.isEmetteurAutoriseGroupe1EtOu2(numeroEmetteur - 1)) {
							// Logging happens only when the transmitter is authorised in group 1
							// and/or 2, at index numeroEmetteur - 1. The disconnect trace is
							// attached as the cause.
							TransmitterMonitoringLogger.info("transmitter management #" + adresseEmetteur, new Exception("caller trace", etatUnEmetteur.getDisconnectTrace()));
						}
						// ni raz compteur, ni arrêt de l'émission continue.
					}
				}

				// obtenir un statut de tout les emetteurs pour le mettre à jour la table des statuts.
				this.obtenirEtatFrais(session);

				//activer le status groupé auto, un état de tous les émetteurs du cluster.
				this.demarrerStatusAuto(session);

			} else {
				// Outside buffer mode only address 34 is checked. If it is disconnected, nothing
				// is sent, and no status refresh or auto status follows.
				EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(34);
				if (etatUnEmetteur.isConnecte()) {
					// commande intelligente impossible donc commande standard.
					destinataireEstDispositifConnecte(session);

					apiCommandInvoker.arreterEmissionContinue(session);

					// valider si la réponse correspond à ce message.
					validerDonneesReponse(session, AckReponseDataBQPSK1.class);
				}
			}

		} catch (EmetteurQPSKApiCommandException e) {
			// API failures keep the recoverable flag of their cause and get the LOW meaning level.
			throw newEmetteurCommandException(e.getMessage(), e, EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.LOW, e.isRecoverable());
		} catch (ConnexionException e) {
			// Connection failures are wrapped with no error code or meaning level.
			throw new CommandException(e);
		}
	}

}
