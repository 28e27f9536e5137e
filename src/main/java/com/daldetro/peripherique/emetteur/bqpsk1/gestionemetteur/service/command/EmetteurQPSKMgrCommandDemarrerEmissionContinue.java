/*
 * Starts continuous emission on the buffer, on one cluster transmitter, or on a standalone
 * transmitter, depending on the configuration and on the number held in the session. In buffer
 * mode, the number 0 addresses the buffer itself. Any other number is a 1-based transmitter
 * number, which is refreshed by an enumeration and then reached through RS transparency. A
 * disconnected transmitter is only logged, never raised as an error. Buffer mode always ends by
 * restarting auto status. API and connection errors are wrapped as in the mode-configuration
 * command.
 */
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
 * Commande de demarrage d'emission.
 *
 */
public class EmetteurQPSKMgrCommandDemarrerEmissionContinue extends AbstractEmetteurQPSKMgrCommand implements IEmetteurQPSKMgrCommand {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute(ISessionEmetteurQPSK session) throws CommandException {
		try {
			defaultTimeout(session);
			IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
			AbstractBufferEmetteurConfigurationTO configuration = session.getConfigurationEmetteur();
			EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();
			if (configuration.isModeBuffer()) {
				int numeroEmetteur = session.getNumeroEmetteur();
				// Number 0 sends the command to the connected device instead of a cluster
				// transmitter.
				if (numeroEmetteur == 0) {
					destinataireEstDispositifConnecte(session);
					apiCommandInvoker.demarrerEmissionContinue(session);
					validerDonneesReponse(session, AckReponseDataBQPSK1.class);
				}
				else {
					// 34 : adresse du premier emetteur
					int adresseEmetteur = 34 + numeroEmetteur - 1;

					// Example: number 3 gives address 36. The enumeration runs before the state is
					// read, and its reply must have the type EnumerationEmetteurReponseDataBQPSK1.
					enumererEmetteur(session);
					validerDonneesReponse(session, EnumerationEmetteurReponseDataBQPSK1.class);

					EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseEmetteur);
					if (etatUnEmetteur.isConnecte()) {
						apiCommandInvoker.activerTransparenceRS(session, adresseEmetteur);
						validerDonneesReponse(session, AckReponseDataBQPSK1.class);

						// The finally block turns transparency off and validates its
						// acknowledgement even if the link-counter reset or the start fails.
						try {
							razCompteurLiaisonEmetteurCluster(session, adresseEmetteur);

							apiCommandInvoker.demarrerEmissionContinue(session);
							validerDonneesReponse(session, AckReponseDataBQPSK1.class);
						} finally {
							desactiverTransparenceRS(session);
							validerDonneesReponse(session, AckReponseDataBQPSK1.class);
						}
					} 
					else {
						// Configuration index is the number minus 1. A disconnected transmitter is
						// only logged, so the command then finishes without an error.
						if (configuration.isEmetteurAutoriseGroupe1EtOu2(numeroEmetteur - 1) ) {
							TransmitterMonitoringLogger.info("transmitter management #" + adresseEmetteur, new Exception ("caller trace", etatUnEmetteur.getDisconnectTrace()));
						}

					}
				}
				// Runs in every buffer-mode branch, including the one where the transmitter is
				// disconnected.
				demarrerStatusAuto(session);
			}
			else {
				// A disconnected standalone transmitter gets no command, and no error is raised.
				EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(34);
				if (etatUnEmetteur.isConnecte()) {
					destinataireEstDispositifConnecte(session);
					apiCommandInvoker.demarrerEmissionContinue(session);
					validerDonneesReponse(session, AckReponseDataBQPSK1.class);
				}
			}
		} catch (EmetteurQPSKApiCommandException exception) {
			// Wrapped as EMETTEUR_QPSK_API_COMMAND with LOW meaning, keeping the recoverable flag
			// of the API exception.
			throw newEmetteurCommandException(exception.getMessage(), exception,
					EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.LOW,
					exception.isRecoverable());
		} catch (ConnexionException exception) {
			throw new CommandException (exception);
		}
	}
}
