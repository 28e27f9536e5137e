/*
 * Prepares the device for emission as one fixed sequence, and leaves the session with the
 * operating mode set and auto status started. execute resets counters, pointers and data, fetches
 * a fresh state, and configures each cluster transmitter when the connected device is the buffer.
 * It then checks the configuration against the state the device reports, and only after that sets
 * the mode. The steps share the session: its destination address, its timeout and the state object
 * read by getEtatEmetteur all change as the steps run. API errors and connection errors are both
 * turned into CommandException.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatEmetteurQPSKTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.assistant.OnOff;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.IEmetteurQPSKApiCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.TransmitterMonitoringLogger;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EnumModeFonctionnementBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.AckReponseDataBQPSK1;

import java.util.LinkedList;
import java.util.List;

public class EmetteurQPSKMgrCommandConfigurerModeEmission extends
		AbstractEmetteurQPSKMgrCommand implements IEmetteurQPSKMgrCommand {

	@Override
	public void execute(ISessionEmetteurQPSK session) throws CommandException {

		try {
			// The timeout is set to its default first, so the reset commands that follow do not
			// inherit a value left by an earlier command.
			defaultTimeout(session);

			razCompteurLiaisonBufferOuEmetteurStandalone(session);

			reset(session);
			razPtrEtDataBufferOuEmetteurStandalone(session);
			// Runs before configureEmetteurCluster and verifierConfigurationSystemeEmission,
			// because both of them read the per-address state held in the session.
			obtenirEtatFrais(session);

			// 33 : adresse du buffer cluster
			if (session.getAdresseDispositifConnecte() == 33) {
				// The transmitter count this returns is ignored here.
				configureEmetteurCluster (session);
			}
			// Throws on the first mismatch, so the mode is set and auto status started only when
			// the configuration matches the hardware.
			verifierConfigurationSystemeEmission (session);

			// Puts the timeout back to its default before the last two commands.
			defaultTimeout(session);
			
			configureModeFonctionnement(session);
			demarrerStatusAuto(session);

		} catch (EmetteurQPSKApiCommandException exception) {
			// The exception is wrapped as EMETTEUR_QPSK_API_COMMAND with LOW meaning, and the
			// recoverable flag of the API exception is kept.
			throw newEmetteurCommandException(exception.getMessage(), exception,
					EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.LOW,
					exception.isRecoverable());
		} catch (ConnexionException exception) {
			throw new CommandException(exception);
		}
	}

	/**
	 * Positionne le mode de fonctionnement (demo ou magasin).
	 * 
	 * @param session
	 *            Session technique courante
	 */
	private void configureModeFonctionnement(ISessionEmetteurQPSK session)
			throws EmetteurQPSKApiCommandException, ConnexionException, CommandException {
		IEmetteurQPSKApiCommandInvoker commandInvoker = session
				.getApiCommandInvoker();
		// The mode comes from the configuration: isModeDemo true gives MODE_DEMO, false gives
		// MODE_MAGASIN. It is stored in the session because positionnerModeDeFonctionnement
		// receives only the session.
		session.setModeDeFonctionnement(session.getConfigurationEmetteur()
				.isModeDemo() ? EnumModeFonctionnementBQPSK1.MODE_DEMO
				: EnumModeFonctionnementBQPSK1.MODE_MAGASIN);
		// Points the destination back at the connected device, since configureEmetteurCluster
		// leaves it set to the address of a cluster transmitter.
		destinataireEstDispositifConnecte(session);
		commandInvoker.positionnerModeDeFonctionnement(session);
		validerDonneesReponse(session, AckReponseDataBQPSK1.class);
	}

	/**
	 * 
	 * Verifie que la configuration est coherente avec le systeme d'emission :
	 * <ul>
	 * <li>Nombre d'emetteur a gerer connecte/configure
	 * <li>Groupe de chaque emetteur configuré en standalone
	 * <li>l'emetteur doit etre connecte
	 * <li>l'emetteur doit etre configure pour etre en groupe 1 et/ou 2
	 * <li>les emetteurs connectes au buffer doivent etre configure en groupe
	 * 1 et/ou 2
	 * </ul>
	 * 
	 * @param session
	 *            Session technique courante
	 * @throws CommandException 
	 */
	private void verifierConfigurationSystemeEmission(
			ISessionEmetteurQPSK session) throws CommandException {
		AbstractBufferEmetteurConfigurationTO configuration = session
				.getConfigurationEmetteur();
		EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();

		// Buffer mode checks every possible slot; otherwise only the transmitter at address 34 is
		// checked.
		if (configuration.isModeBuffer()) {
			int nombreEmetteurPossibleEtat = etatEmetteur.getNombrePossible();
			// Example: with 5 transmitters to manage and 4 possible, the message is "5 transmitter
			// to manage for 4 possible" and the error is not recoverable.
			if (configuration.getNombreEmetteurAGerer() > nombreEmetteurPossibleEtat) {
				final String message;
				message = configuration.getNombreEmetteurAGerer() + " transmitter to manage for " + nombreEmetteurPossibleEtat + " possible" ;
				throw newEmetteurCommandException(message, null, 
						EnumError.EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_TOO_MUCH,
						EnumMeaningLevel.VERY_HIGH,
						false,
						configuration.getNombreEmetteurAGerer(),
						nombreEmetteurPossibleEtat);
			}
			List<Integer> nonConnecteList = new LinkedList<Integer> ();
			// Slot index i is address i + 34 and is reported as transmitter i + 1; index 2 is
			// address 36, shown as "#3".
			for (int indexEmetteur = 0; indexEmetteur < nombreEmetteurPossibleEtat; indexEmetteur ++) {
				// 34 : adresse du premier emetteur
				int adresseEmetteur = indexEmetteur + 34;
				EtatUnEmetteurTO etatDUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseEmetteur);
				// A connected slot must match the configuration on both its group switch and its
				// commutation switch; the first mismatch throws at once.
				if (etatDUnEmetteur.isConnecte() ) {
					if (configuration.getGroupeInitial(indexEmetteur) != etatDUnEmetteur.getBoucleConfigureSwitch()) {
						final String message;
						message = "cluster transmitter #" + (indexEmetteur + 1) + " group switch " + etatDUnEmetteur.getBoucleConfigureSwitch() + " mismatch with configuration " + configuration.getGroupeInitial(indexEmetteur);
						throw newEmetteurCommandException(message, null, 
								EnumError.EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_GROUP,
								EnumMeaningLevel.VERY_HIGH,
								false,
								(indexEmetteur + 1),
								etatDUnEmetteur.getBoucleConfigureSwitch(),
								configuration.getGroupeInitial(indexEmetteur));
					}
					if (configuration.isModeCommute(indexEmetteur) != etatDUnEmetteur.isModeCommute()) {
						final String message;
						message = "standalone transmitter #" + (indexEmetteur + 1) + " commutation switch mismatch with configuration, commut switch=" + etatDUnEmetteur.isModeCommute() + " and configuration=" + configuration.isModeCommute(indexEmetteur) ;
						throw newEmetteurCommandException(message, null, 
								EnumError.EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_COMMUT,
								EnumMeaningLevel.VERY_HIGH,
								false,
								(indexEmetteur + 1),
								OnOff.valueOf(etatDUnEmetteur.isModeCommute()),
								OnOff.valueOf(configuration.isModeCommute(indexEmetteur)));
					}
				}
				else {
					// A disconnected slot counts as an error only if the configuration enables it
					// for group 1 and/or 2. It is logged with its disconnect trace as the cause.
					if (configuration.isEmetteurAutoriseGroupe1EtOu2(indexEmetteur)) {
						TransmitterMonitoringLogger.info("transmitter management #" + adresseEmetteur, new Exception ("caller trace", etatDUnEmetteur.getDisconnectTrace ()) );
						nonConnecteList.add (indexEmetteur);
					}
				}
				
			}
			// Every slot in the list gets one long-status attempt before a single exception is
			// thrown that reports them all.
			if (! nonConnecteList.isEmpty() ) {
				StringBuilder stringBuilder = new StringBuilder ();
				stringBuilder.append ("not connected transmitter but enabled, ");
				stringBuilder.append (" number of transmitter to manage=" + configuration.getNombreEmetteurAGerer ());
				// The timeout is set to 2000 for the long-status attempts below.
				setTimeout(session, 2000L);

				for (int indexEmetteurNonConnecte : nonConnecteList) {
					int adresseEmetteur = indexEmetteurNonConnecte + 34;
					try {
						// A failed attempt is wrapped the same way as in execute and stops the
						// loop, so the remaining slots are not queried.
						essaiDemandeStatusLongDUnEmetteurCluster(session,
								adresseEmetteur);
					}
					catch (ConnexionException exception) {
						throw new CommandException (exception);
					}
					catch (EmetteurQPSKApiCommandException exception) {
						throw newEmetteurCommandException(exception.getMessage(), exception,
								EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.LOW,
								exception.isRecoverable());
					}

					// The state is read again after the attempt, so the message shows the outcome
					// of that attempt. For slots 1 and 3 it ends with " #2:<state>, #4:<state>,".
					EtatUnEmetteurTO etatDUnEmetteur = etatEmetteur
							.getEtatDUnEmetteur(adresseEmetteur);
					stringBuilder.append (" #");
					stringBuilder.append (indexEmetteurNonConnecte + 1);
					stringBuilder.append (':');
					stringBuilder.append (etatDUnEmetteur.getLastCommunicationState ());
					stringBuilder.append (',');
				}
				StringBuilder emetteurList = new StringBuilder ();
				// Builds the 1-based numbers separated by spaces, such as "2 4 ", and passes them
				// as the functional message parameter.
				for (int indexEmetteurNonConnecte : nonConnecteList) {
					emetteurList.append (indexEmetteurNonConnecte + 1);
					emetteurList.append (' ');
				}
				throw newEmetteurCommandException(stringBuilder.toString(), null, 
						EnumError.EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_DISCONNECTED,
						EnumMeaningLevel.VERY_HIGH,
						false,
						emetteurList);
			}
		}
		else {
			// Standalone mode compares only address 34 against configuration index 0, and reports
			// it as transmitter 1.
			EtatUnEmetteurTO etatDUnEmetteur = etatEmetteur
					.getEtatDUnEmetteur(34);
			if (configuration.getGroupeInitial(0) != etatDUnEmetteur.getBoucleConfigureSwitch()) {
				final String message;
				message = "standalone transmitter group switch (=" + etatDUnEmetteur.getBoucleConfigureSwitch() + ")" + "mismatch with configuration (=" + configuration.getGroupeInitial(0) + ")" ;

				throw newEmetteurCommandException(message, null, 
						EnumError.EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_GROUP,
						EnumMeaningLevel.VERY_HIGH,
						false,
						1,
						etatDUnEmetteur.getBoucleConfigureSwitch(),
						configuration.getGroupeInitial(0));
			}
			if (configuration.isModeCommute(0) != etatDUnEmetteur.isModeCommute()) {
				final String message;
				message = "standalone transmitter commutation switch (commutation=" + etatDUnEmetteur.isModeCommute() + ")" + "mismatch with configuration (commutation=" + configuration.isModeCommute(0) + ")" ;
				throw newEmetteurCommandException(message, null, 
						EnumError.EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_COMMUT,
						EnumMeaningLevel.VERY_HIGH,
						false,
						1,
						OnOff.valueOf(etatDUnEmetteur.isModeCommute()),
						OnOff.valueOf(configuration.isModeCommute(0)));
			}
		}
	}

	/**
	 * RAZ ptr et data du buffer ou de l'emetteur.
	 * 
	 * @param session
	 *            Session technique courante.
	 * @throws ConnexionException
	 */
	private void razPtrEtDataBufferOuEmetteurStandalone(ISessionEmetteurQPSK session)
			throws EmetteurQPSKApiCommandException, ConnexionException, CommandException {
		IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session
				.getApiCommandInvoker();
		// The destination is set to the connected device so that razPtrEtData goes to the buffer
		// or standalone transmitter itself.
		destinataireEstDispositifConnecte(session);

		apiCommandInvoker.razPtrEtData(session);

		validerDonneesReponse(session, AckReponseDataBQPSK1.class);
	}

	/**
	 * 
	 * Configure l'emetteur cluster :
	 * <ul>
	 * <li>Active la transparence pour chaque emetteur connecte
	 * <li>RAZ du compteur de liaison emetteur
	 * <li>Activation demarrage auto
	 * <li>RAZ ptr et data
	 * </ul>
	 * Note l'autorisation de l'emetteur
	 * 
	 * @param session
	 *            Session technique courante.
	 * @throws CommandException 
	 */
	private int configureEmetteurCluster(ISessionEmetteurQPSK session)
			throws EmetteurQPSKApiCommandException, ConnexionException, CommandException {
		IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session
				.getApiCommandInvoker();
		EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();
		// No connected transmitter is only logged. The loop still runs and autorisationDesEmetteur
		// still receives an array that is all false.
		int nombreEmetteurConnecte = etatEmetteur.getNombreDEmetteurConnecte();
		if (nombreEmetteurConnecte == 0) {
			logger.error("no transmitter connected to buffer");
		}
		AbstractBufferEmetteurConfigurationTO configuration = session
				.getConfigurationEmetteur();
		
		int nombreEmetteurPossible =  etatEmetteur.getNombrePossible();
		// One flag per possible slot, indexed by address minus 34.
		boolean[] autorise = new boolean[nombreEmetteurPossible];

		for (int index = 0; index < nombreEmetteurPossible; index++) {
			int adresseEmetteur = index
					+ 34;
			EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseEmetteur);
			if (etatUnEmetteur.isConnecte()) {

				// Transparency is turned on before the commands sent to this transmitter's
				// address. The finally block turns it off and validates its acknowledgement even
				// when a step inside the try block fails.
				apiCommandInvoker.activerTransparenceRS(session, adresseEmetteur);
				validerDonneesReponse(session, AckReponseDataBQPSK1.class);

				try {
					// RAZ compteur de liaison
					razCompteurLiaisonEmetteurCluster(session, adresseEmetteur);

					// demarrerStatusAuto and razPtrEtData both go to the destination held in the
					// session, so it is set to this transmitter first.
					session.setAdresseDestinataire(adresseEmetteur);
					apiCommandInvoker.demarrerStatusAuto(session, 4);

					validerDonneesReponse(session, AckReponseDataBQPSK1.class);

					apiCommandInvoker.razPtrEtData(session);
					validerDonneesReponse(session, AckReponseDataBQPSK1.class);
				} finally {
					desactiverTransparenceRS(session);

					validerDonneesReponse(session, AckReponseDataBQPSK1.class);
				}
				// The flag is looked up by address, and only after the transmitter has been
				// configured.
				autorise[index] =  configuration.isEmetteurAutoriseGroupe1EtOu2ParAdresse(adresseEmetteur);
			}
			else {
				autorise[index] = false;
				if ( configuration.isEmetteurAutoriseGroupe1EtOu2ParAdresse(adresseEmetteur) ) {
					TransmitterMonitoringLogger.info("transmitter management #" + adresseEmetteur, new Exception ("caller trace", etatUnEmetteur.getDisconnectTrace()));
				}

			}
		}
		// All flags are sent in one call after every slot has been handled.
		autorisationDesEmetteur(session, autorise);

		return nombreEmetteurConnecte;
	}
}
