/*
 * Drives a QPSK or mixed transmitter over a serial connection: it opens a session and the protocol
 * layer, configures the device for transmission or for control, and runs batches (start, send,
 * force, end) and continuous emission. Every command follows one path: the method stores its
 * inputs in the shared session or in the shared parametresEnvoyerMessage, then calls the manager
 * command invoker, choosing the high-field or low-field path from the session. Opening must go in
 * this order: creerSession, obtenirConfigurationEmetteur, ouvrirSessionApi, then configure. When a
 * command fails, usage is ended through terminerUtilisationIgnoreErreur and the error is rethrown
 * as EmetteurException. The API invoker calls back through the listener methods at the end to
 * report start, stop, sent data and fatal errors.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.EnumTransmitterQPSKBaudRate;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.StateSummary;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatEmetteurQPSKTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.assistant.HelperConstanteQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ParametresTraitementEnvoiMessage;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.SessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.IEmetteurQPSKApiCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.IEmetteurQPSKApiCommandInvokerListener;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command.EmetteurQPSKMgrCommandException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command.EmetteurQPSKMgrCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command.IEmetteurQPSKMgrCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command.ITraitementEnvoiMessageListener;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.IProtocolBQPSK1API;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.StatusCount;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EnumModeFonctionnementBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.impl.ProtocolBQPSK1API;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.peripherique.emetteur.service.impl.AbstractEmetteurMgr;
import com.daldetro.transmissionsystem.service.ICommunicationLinkTestListener;
import com.daldetro.transmissionsystem.service.IFirmwareDownloadListener;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses supply the supported transmission types and the firmware release bounds. The class
 * itself receives callbacks from the API invoker and from the message processing, as both listener
 * types it implements.
 */
public abstract class AbstractEmetteurQPSKorMixteMgr extends AbstractEmetteurMgr implements IEmetteurQPSKApiCommandInvokerListener, ITraitementEnvoiMessageListener {
	/** la couche d'abstraction Mgr. */
	private final IEmetteurQPSKMgrCommandInvoker mgrCommandInvoker = new EmetteurQPSKMgrCommandInvoker();

	/** la couche d'abstraction Api. */
	private final IEmetteurQPSKApiCommandInvoker apiCommandInvoker = new EmetteurQPSKApiCommandInvoker();

	/** la connexion. */
	private ISesConnexion connexion;

	/** la session emetteur. */
	private ISessionEmetteurQPSK session;

	/** la copie des comptes de l'api Communication. */
	private StatusCount statusCount;

	/** la couche Api. */
	private final IProtocolBQPSK1API protocolAPI = new ProtocolBQPSK1API();

	/** le contexte de traitement de l'envoi des messages. */
	private final ParametresTraitementEnvoiMessage parametresEnvoyerMessage = new ParametresTraitementEnvoiMessage(mutex);

	/** la liste des messages envoyes (pour les logs). */
	private final List<byte[]> logMessageEnvoyeList = new LinkedList<byte[]>();

	/**
	 * flag indiquant si l'emetteur est configure en champ fort.
	 */
	private boolean highField;

	/** le telegramme utilise pour la generation de test. */
	private static final String QPSK_MESSAGE_FOR_TEST = "?" + new String(HelperConstanteQPSK.PERSONNE);

	/**
	 * Registers this manager as the API invoker's listener, so the invoker's fatal errors,
	 * reception timeouts and transmission start and stop events reach the callback methods at the
	 * end of the class.
	 */
	public AbstractEmetteurQPSKorMixteMgr(EnumTransmitterModel transmitterModel) {
		super(transmitterModel);
		apiCommandInvoker.setListener(this);
	}

	/**
	 * {@inheritDoc} Positionne les types de transmission supportes.
	 */
	@Override
	protected void demarrerServiceImpl(IEmetteurConfigurationTO emetteurConfiguration) throws EmetteurException, ConnexionException {
		// Left to the subclass, which records the transmission types this model accepts; later
		// type checks such as checkTransmissionType and supportTransmissiontype rely on them.
		setSuppotedTransmissionType(emetteurConfiguration);
		logger.info("transmitter service started");
	}

	/**
	 * Called from demarrerServiceImpl with the service configuration, before any use for emission
	 * or control begins.
	 */
	protected abstract void setSuppotedTransmissionType(IEmetteurConfigurationTO emetteurConfiguration);

	/**
	 * {@inheritDoc} Termine l'utilisation en cours puis libere la couche Api.
	 */
	@Override
	protected void arreterServiceImpl(Throwable throwableCause) throws EmetteurException, ConnexionException {
		// Only one usage is ended, and emission takes precedence when both flags are set. If
		// ending that usage throws, the dispose below is skipped.
		if (utilisePourEmission) {
			terminerUtilisationPourEmission(throwableCause);
		} else if (utilisePourControle) {
			terminerUtilisationPourControle(throwableCause);
		}
		// The protocol layer is released only after the session and connection have been closed by
		// the termination above.
		protocolAPI.dispose();
		logger.info("transmitter service stopped");
	}

	/**
	 * {@inheritDoc} Creation et ouverture de la session, configuration pour l'emission.
	 */
	@Override
	protected void debuterUtilisationPourEmissionImpl(boolean waitBigTelegramTransmissionTime) throws EmetteurException,
			ConnexionException {

		// The event bus is handed to the protocol layer before the session is created, so the
		// layer already has the bus when the session opens.
		protocolAPI.setBusEvent(busEvent);
		try {
			logger.info("debuterUtilisationPourEmissionImpl");
			// Order matters: the session must exist before the configuration can be stored in it,
			// and the configuration (baud rate, device resource, buffer mode) must be present
			// before ouvrirSessionApi builds the connection from it.
			creerSession();
			obtenirConfigurationEmetteur();
			ouvrirSessionApi();

			configureForTransmission();
			// In demo mode a batch is started immediately, using the demo store code and demo loop
			// from the configuration, and the type is forced to QPSK_FSK_36K. traitementDebutDeLot
			// then sends no start command for demo mode.
			if (isModeDemo()) {
				session.setTransmissionType(EnumTransmissionType.QPSK_FSK_36K);
				lancerCommandeDebutDeLotModeDemo();
			}
			logger.info("use for message transmission started");
		} catch (EmetteurException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw exception;
		} catch (ConnexionException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw exception;
		}
	}

	/**
	 * {@inheritDoc} Arret de l'emission, fermeture de la session et log des telegrammes.
	 */
	@Override
	protected void terminerUtilisationPourEmissionImpl(Throwable throwableCause) throws EmetteurException, ConnexionException {
		// Demo mode opened its batch when usage started, so that batch is ended here, before
		// transmission is stopped and the session closed.
		if (isModeDemo()) {
			lancerCommandeFinDeLot();
		}
		arreterEmission();
		terminerUtilisation(throwableCause);
		// The type is read after the session is closed; the accumulated telegrams are then logged
		// as not sent (false) and the list is cleared.
		EnumTransmissionType currentTransmissionType = session.getTransmissionType();
		logTelegrammeList(false, currentTransmissionType);

		logger.info("use for message transmission stopped");
	}

	/**
	 * Same opening sequence as for emission, but it ends with control configuration and no reset.
	 */
	@Override
	protected void debuterUtilisationPourControleImpl() throws EmetteurException, ConnexionException {
		protocolAPI.setBusEvent(busEvent);
		try {
			creerSession();
			obtenirConfigurationEmetteur();
			ouvrirSessionApi();
			configureForControl(false);
		} catch (EmetteurException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw exception;
		} catch (ConnexionException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw exception;
		}
	}

	@Override
	protected void terminerUtilisationPourControleImpl(Throwable throwableCause) throws EmetteurException, ConnexionException {
		// Any running transmission is stopped first, so no emission is still in progress when the
		// session and connection are closed.
		arreterEmission();
		terminerUtilisation(throwableCause);
		logger.info("use for control stopped");
	}

	/**
	 * Creation de la session et des traitementEnvoiMessage.
	 */
	private void creerSession() {
		// Each usage gets a fresh session. The shared parametresEnvoyerMessage and
		// apiCommandInvoker are wired into it, and the invoker is pointed back at the new session.
		// The type stays UNDEFINED until a batch sets it.
		logger.info("creerSession");
		session = new SessionEmetteurQPSK(transmitterModel);
		session.setTraitementEnvoiMessageListener(this);
		session.setProtocolAPI(protocolAPI);
		apiCommandInvoker.setSession(session);
		session.setParametresTraitementEnvoiMessage(parametresEnvoyerMessage);
		session.setApiCommandInvoker(apiCommandInvoker);
		session.setBusEvent(busEvent);
		session.setTransmissionType(EnumTransmissionType.UNDEFINED);
	}

	/**
	 * Manager command failures are logged rather than thrown, so fermerSession always runs and the
	 * connection is always released.
	 */
	private void terminerUtilisation(Throwable throwableCause) {

		try {
			mgrCommandInvoker.stopToutesLesCommandes();
		} catch (ConnexionException exception) {
			logger.error("stopping commands", exception);
		} catch (EmetteurQPSKMgrCommandException exception) {
			logger.error("stopping commands", exception);
		}
		fermerSession(throwableCause);

	}

	/**
	 * Terminer utilisation ignore erreur.
	 * 
	 * @param throwableCause th
	 */
	private void terminerUtilisationIgnoreErreur(Throwable throwableCause) {
		// Used on error paths. Cleanup exceptions are only logged, so the caller's own exception
		// is the one that propagates. Both usage flags are cleared in every case.
		try {
			terminerUtilisation(throwableCause);
		} catch (Exception exception) {
			logger.warn("error while terminate usage", exception);
		} finally {
			utilisePourControle = false;
			utilisePourEmission = false;
		}
	}

	/**
	 * Open session. connexion, session, getProtocolAPI
	 * 
	 * @throws EmetteurException emetteur exception
	 * @throws ConnexionException connexion exception
	 */
	protected void ouvrirSessionApi() throws EmetteurException, ConnexionException {
		// Builds the serial connection from the session's configuration, then opens the protocol
		// session with a fresh StatusCount that the session and the protocol layer both reference.
		assertSessionOuverte();

		AbstractBufferEmetteurConfigurationTO configurationQPSK = session.getConfigurationEmetteur();
		creerConnexion(configurationQPSK);

		// All frame counters start at zero. compteurTrameTransmitter is passed for two consecutive
		// parameters.
		int compteurTrameBuffer = 0;
		int compteurTramePC = 0;
		int compteurTrameTransmitter = 0;
		try {
			boolean modeBuffer = session.isModeBuffer();
			statusCount = new StatusCount();
			session.setStatusCount(statusCount);
			// A protocol failure becomes an EmetteurException that keeps the original error code
			// and recoverable flag, with a LOW meaning level.
			session.getProtocolAPI().openSession(connexion, compteurTrameBuffer, compteurTramePC, compteurTrameTransmitter,
					compteurTrameTransmitter, statusCount, apiCommandInvoker, transmitterModel, modeBuffer);

			// The shared log list is given to the session; the entries it holds are later joined
			// and logged by logTelegrammeList.
			session.setMessageSentListForLog(logMessageEnvoyeList);
			session.setTransmissionType(EnumTransmissionType.UNDEFINED);
		} catch (ProtocolAPIException exception) {
			// recuperation de l'errorCode d'origine
			throw new EmetteurException(exception.getMessage(), exception, exception.getErrorCode(), EnumMeaningLevel.LOW,
					exception.isRecoverable());
		}
	}

	/**
	 * Fermeture de la session Api. Fermeture de la connexion. Le context de session est ferme.
	 * 
	 */
	private void fermerSession(Throwable throwableCause) {
		// The protocol session is closed only when both the manager session and the API session
		// are open, and close errors are only logged. The connection is closed whatever the
		// session state.
		if (session.isOpenned()) {
			IProtocolBQPSK1API aProtocolAPI = session.getProtocolAPI();
			if (aProtocolAPI.isSessionOpenned()) {
				try {
					aProtocolAPI.closeSession();
				} catch (Exception exception) {
					logger.error("closing qpsk transmitter api error while stopping transmitter manager service", exception);
				}
			}
			session.close(throwableCause);
		}

		garantirConnexionFermee();
	}

	/**
	 * Creer connexion.
	 * 
	 * @param configurationQPSK configuration qpsk
	 * @throws EmetteurException emetteur exception
	 * @throws ConnexionException connexion exception
	 */
	private void creerConnexion(AbstractBufferEmetteurConfigurationTO configurationQPSK) throws EmetteurException, ConnexionException {
		// The baud rate comes from the configuration; the other serial settings are fixed values.
		EnumTransmitterQPSKBaudRate baudRate = configurationQPSK.getBaudRate();
		Rs232Configuration rs232Configuration = new Rs232Configuration(baudRate.getBaudRate(), 7, 1, 'E', 1000);
		SesDeviceResource sesDeviceResource = configurationQPSK.gimeSesDeviceResource();
		ConnexionConfiguration configuration = new ConnexionConfiguration(sesDeviceResource, rs232Configuration);
		// A previous connection that is still open is closed before the field is replaced, so an
		// older open connection is not left unreferenced.
		garantirConnexionFermee();
		connexion = ConnexionFactory.getInstance().createConnection(configuration);
	}

	private void garantirConnexionFermee() {
		// Does nothing before the first connection exists or when it is already closed. Close
		// failures are only logged, so callers' cleanup continues.
		if ((connexion != null) && connexion.isOpened()) {
			try {
				connexion.close();
			} catch (ConnexionException exception) {
				logger.warn("error while closing", exception);
			}
		}
	}

	/**
	 * Obtient configuration emetteur.
	 * 
	 * @throws EmetteurException emetteur exception
	 */
	private void obtenirConfigurationEmetteur() throws EmetteurException {
		assertSessionOuverte();

		// The configuration kept by the base class is cast to the buffer configuration type. A
		// null configuration raises a non-recoverable VERY_HIGH runtime error.
		AbstractBufferEmetteurConfigurationTO configurationQPSK = (AbstractBufferEmetteurConfigurationTO) emetteurConfiguration;
		if (configurationQPSK == null) {
			String message = "transmitter configuration not set";
			throw new EmetteurException(message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
		}

		session.setConfigurationEmetteur(configurationQPSK);

		// Buffer mode is copied to both the session and its state object; ouvrirSessionApi passes
		// the session copy to the protocol layer.
		boolean modeBuffer = configurationQPSK.isModeBuffer();
		session.getEtatEmetteur().setModeBuffer(modeBuffer);
		session.setModeBuffer(modeBuffer);

		if (!modeBuffer) {
			// hors mode buffer, le "transmitter" 34 est considere comme
			// connecte et autorise
			EtatUnEmetteurTO etatDUnEmetteur = session.getEtatEmetteur().getEtatDUnEmetteur(34);
			etatDUnEmetteur.setConnecte(true);
			etatDUnEmetteur.setAutorise(true);
		}

		// Example: buffer mode true gives connected device address 33; false gives 34, the same
		// entry marked connected and authorised just above.
		int adresseDispositifConnecte = modeBuffer ? 33 : 34;
		session.setAdresseDispositifConnecte(adresseDispositifConnecte);

		// The demo flag selects MODE_DEMO, otherwise MODE_MAGASIN. isModeDemo later reads this
		// value back from the session.
		EnumModeFonctionnementBQPSK1 modeFonctionnement = configurationQPSK.isModeDemo() ? EnumModeFonctionnementBQPSK1.MODE_DEMO
				: EnumModeFonctionnementBQPSK1.MODE_MAGASIN;
		session.setModeDeFonctionnement(modeFonctionnement);

		// Also cached in a field so that fastMode and slowMode can answer without touching the
		// session.
		highField = configurationQPSK.isChampFort();
		session.setChampFort(highField);
		if (highField) {
			logger.warn("Erreur si vous êtes en production, vous êtes en champ fort");
		}
	}

	private void arreterEmission() throws EmetteurException {
		// Acts only once transmission has started. Pending sends are abandoned first, then the
		// stop command is sent and a REQUESTED stop event is fired. Any failure after the session
		// check is logged, not thrown, so the usage can still be ended.
		if (transmissionStarted) {
			assertSessionOuverte();
			try {
				abortWait();
				mgrCommandInvoker.arreterEmissions(session);
				fireTransmissionStopped(EnumTransmissionStopCause.REQUESTED);
			} catch (Exception exception) {
				logger.error("error while stopping transmission while stopping transmitter manager service", exception);
			}
		}
	}

	/**
	 * abort wait.
	 * 
	 * @throws EmetteurQPSKMgrCommandException
	 * @throws ConnexionException
	 */
	private void abortWait() throws EmetteurQPSKMgrCommandException, ConnexionException {
		// A new parameters object marked for abandon is put in the session and processed through
		// the low-field path, whatever the field mode. The field parametresEnvoyerMessage is left
		// as it is; batch start puts it back into the session.
		ParametresTraitementEnvoiMessage parametresEnvoyerMessage = new ParametresTraitementEnvoiMessage(mutex);
		session.setParametresTraitementEnvoiMessage(parametresEnvoyerMessage);
		parametresEnvoyerMessage.setAbandonDesEnvois();
		mgrCommandInvoker.traiterPourEnvoiMessageChampFaible(session);
	}

	/**
	 * configure for transmission.
	 * 
	 */
	private void configureForTransmission() throws ConnexionException, EmetteurException {
		if (logger.isInfoEnabled()) {
			logger.info("configure for transmission");
		}
		assertSessionOuverte();
		// Counters are cleared and the current loop is reset to 0 before configuration, so the
		// state read afterwards reflects only this usage.
		StatusCount aStatusCount = session.getStatusCount();
		aStatusCount.clear();
		session.setBoucleCourantePourEmission(0);
		try {
			mgrCommandInvoker.configureForTransmission(session);
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}
	}

	/**
	 * configure for control.
	 * 
	 * @throws ConnexionException
	 * @throws EmetteurException
	 */
	private void configureForControl(boolean configureDoReset) throws ConnexionException, EmetteurException {
		if (logger.isInfoEnabled()) {
			logger.info("configure for control");
		}
		// The reset flag is stored in the session for the command invoker to read. It is false
		// when control usage opens and true from resetImpl.
		session.setConfigureDoReset(configureDoReset);
		try {
			mgrCommandInvoker.configureForControl(session);
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}
	}

	@Override
	protected void resetImpl() throws EmetteurException, ConnexionException {
		// Reads the configuration into the current session again, then reconfigures for control
		// with reset.
		obtenirConfigurationEmetteur();
		configureForControl(true);
	}

	@Override
	public int getNumeroBoucleModeMonoBoucle() throws EmetteurException {
		synchronized (mutex) {
			assertSessionOuverte();
			AbstractBufferEmetteurConfigurationTO configurationQPSK = session.getConfigurationEmetteur();

			// Example: a random mono-loop configuration gives 1, whatever loop number is
			// configured; otherwise the configured mono-loop number is returned.
			int boucle;
			if (configurationQPSK.isMonoBoucleAleatoire()) {
				boucle = 1;
			} else {
				boucle = configurationQPSK.getNumeroBoucleMonoBoucle();
			}
			return boucle;
		}
	}

	/**
	 * retourne isMonoBoucle.
	 * 
	 * @return true, if is mono boucle
	 * @throws EmetteurException
	 */
	@Override
	public boolean isMonoBoucle() throws EmetteurException {
		synchronized (mutex) {
			assertSessionOuverte();
			AbstractBufferEmetteurConfigurationTO configurationQPSK = session.getConfigurationEmetteur();
			// True when the configuration uses either the random or the defined mono-loop variant.
			return configurationQPSK.isMonoBoucleAleatoire() || configurationQPSK.isMonoBoucleDefinie();
		}
	}

	/**
	 * retourne isMonoBoucleAleatoire.
	 * 
	 * @return true, if is mono boucle aleatoire
	 * @throws EmetteurException
	 */
	@Override
	public boolean isMonoBoucleAleatoire() throws EmetteurException {
		synchronized (mutex) {
			assertSessionOuverte();
			AbstractBufferEmetteurConfigurationTO configurationQPSK = session.getConfigurationEmetteur();
			return configurationQPSK.isMonoBoucleAleatoire();
		}
	}

	/**
	 * retourne isMonoBoucleDefinie.
	 * 
	 * @return true, if is mono boucle definie
	 * @throws EmetteurException
	 */
	@Override
	public boolean isMonoBoucleDefinie() throws EmetteurException {
		synchronized (mutex) {
			assertSessionOuverte();
			AbstractBufferEmetteurConfigurationTO configurationQPSK = session.getConfigurationEmetteur();
			return configurationQPSK.isMonoBoucleDefinie();
		}
	}

	/**
	 * retourne getNumeroBoucleMonoBoucle.
	 * 
	 * @return the numero boucle mono boucle
	 * @throws EmetteurException
	 */
	@Override
	public int getNumeroBoucleMonoBoucle() throws EmetteurException {
		synchronized (mutex) {
			assertSessionOuverte();
			AbstractBufferEmetteurConfigurationTO configurationQPSK = session.getConfigurationEmetteur();
			return configurationQPSK.getNumeroBoucleMonoBoucle();
		}
	}

	/**
	 * {@inheritDoc}
	 * @throws ConnexionException 
	 * @throws EmetteurException 
	 */
	@Override
	protected void traitementDebutDeLot(EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle, boolean transmitterSendWakeup, boolean immediateRadioTransmissionStart) throws EmetteurException, ConnexionException {
		// Logged before the mutex is taken, so this line can appear even when the session check
		// below fails.
		if (logger.isInfoEnabled()) {
			logger.info("debutDeLot codeMagasin=" + codeMagasin + " numeroDeBoucle=" + numeroDeBoucle);
		}
		synchronized (mutex) {
			assertSessionOuverte();
			
			// A type this model does not support is rejected before any store code or command is
			// set.
			checkTransmissionType(transmissionType);

			// The store code is stored as bytes in the platform default charset.
			session.setCodeMagasin(codeMagasin.getBytes());

			// In demo mode the batch is already running from usage start, so only FSK_38K4 is
			// refused and nothing is sent. Otherwise the type is recorded and the start command
			// goes through the high- or low-field path.
			if (isModeDemo()) {
				if( EnumTransmissionType.FSK_38K4.equals(transmissionType)){
					String string = "demo mode not possible for FSK 38K4 (X3) mode";
					throw new EmetteurException(string, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
				}
			} else {
				session.setTransmissionType(transmissionType);
				if (session.isChampFort()) {
					lancerCommandeDebutDeLotChampFort(numeroDeBoucle, transmitterSendWakeup, immediateRadioTransmissionStart);
				} else {
					lancerCommandeDebutDeLotChampFaible(numeroDeBoucle, transmitterSendWakeup, immediateRadioTransmissionStart);
				}
			}
		}
	}

	/**
	 * Store code and loop come from the demo settings of the configuration. Wakeup and immediate
	 * radio start are both forced to true.
	 */
	private void lancerCommandeDebutDeLotModeDemo() throws EmetteurException, ConnexionException {
		AbstractBufferEmetteurConfigurationTO configuration = session.getConfigurationEmetteur();
		String codeMagasin = configuration.getCodeMagasinDuModeDemo();
		session.setCodeMagasin(codeMagasin.getBytes());
		int numeroDeBoucle = configuration.getNumeroDeBoucleDuModeDemo();
		if (session.isChampFort()) {
			lancerCommandeDebutDeLotChampFort(numeroDeBoucle, true, true);
		} else {
			lancerCommandeDebutDeLotChampFaible(numeroDeBoucle, true, true);
		}
	}

	/**
	 * Lancer commande debut de lot champ faible.
	 * 
	 * @param numeroDeBoucle numero de boucle
	 * @throws EmetteurException emetteur exception
	 */
	private void lancerCommandeDebutDeLotChampFaible(int numeroDeBoucle, boolean transmitterSendWakeup, boolean immediateRadioTransmissionStart) throws EmetteurException, ConnexionException {
		logger.info("lancerCommandeDebutDeLotChampFaible sur boucle " + numeroDeBoucle);
		assertSessionOuverte();

		// The loop is positioned first (skipped for loop 0), then the batch-start flag is set on
		// the shared parameters and processed.
		positionnerBouclePourEmissionImpl(numeroDeBoucle);

		parametresEnvoyerMessage.setDebutDeLot(transmitterSendWakeup, immediateRadioTransmissionStart);
		// The shared field object is put back into the session because abortWait may have replaced
		// it with another parameters object.
		session.setParametresTraitementEnvoiMessage(parametresEnvoyerMessage);
		try {
			mgrCommandInvoker.traiterPourEnvoiMessageChampFaible(session);
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}
	}

	/**
	 * Lancer commande debut de lot champ fort.
	 * 
	 * @throws EmetteurException
	 */
	private void lancerCommandeDebutDeLotChampFort(int numeroDeBoucle, boolean transmitterSendWakeup, boolean immediateRadioTransmissionStart) throws EmetteurException, ConnexionException {
		logger.info("lancerCommandeDebutDeLotChampFort sur boucle " + numeroDeBoucle);
		assertSessionOuverte();
		// Same sequence as the low-field start, but the parameters are processed through the
		// high-field path.
		positionnerBouclePourEmissionImpl(numeroDeBoucle);
		parametresEnvoyerMessage.setDebutDeLot(transmitterSendWakeup, immediateRadioTransmissionStart);
		session.setParametresTraitementEnvoiMessage(parametresEnvoyerMessage);
		try {
			mgrCommandInvoker.traiterPourEnvoiMessageChampFort(session);
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}
	}

	/**
	 * Reached both from the demo end at usage stop and from traitementFinDeLot. The path is chosen
	 * with isChampFaible, unlike batch start, which tests isChampFort.
	 */
	private void lancerCommandeFinDeLot() throws ConnexionException, EmetteurException {
		try {
			parametresEnvoyerMessage.setFinDeLot();
			if (session.isChampFaible()) {
				mgrCommandInvoker.traiterPourEnvoiMessageChampFaible(session);
			} else {
				mgrCommandInvoker.traiterPourEnvoiMessageChampFort(session);
			}
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}
	}

	@Override
	protected void positionnerBouclePourEmissionImpl(int numeroDeBoucle) throws EmetteurException, ConnexionException {
		logger.info("positionnerBouclePourEmissionImpl sur boucle " + numeroDeBoucle);
		assertSessionOuverte();
		// Loop 0 means no change: neither the session's current loop nor the device is touched.
		if (numeroDeBoucle != 0) {
			try {
				session.setBoucleCourantePourEmission(numeroDeBoucle);
				mgrCommandInvoker.positionnerBoucleEmission(session);
			} catch (EmetteurQPSKMgrCommandException exception) {
				terminerUtilisationIgnoreErreur(exception);
				throw new EmetteurException(exception);
			}
		}
	}

	/**
	 * {@inheritDoc} Traitement du message en champ faible ou en champ fort.
	 * 
	 */
	@Override
	public boolean sendDataImpl(byte[] data) throws EmetteurException, ConnexionException {
		// The data goes into the shared parameters, where the command invoker reads it through the
		// session. The return value is the flag the session holds after processing, and it is
		// logged as sent or not sent.
		assertSessionOuverte();
		parametresEnvoyerMessage.setMessageDirect(data);
		try {
			if (session.isChampFaible()) {
				mgrCommandInvoker.traiterPourEnvoiMessageChampFaible(session);
			} else {
				mgrCommandInvoker.traiterPourEnvoiMessageChampFort(session);
			}
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}

		boolean messageAddNotExceedBatchDuration = session.getMessageAddNotExceedBatchDuration();
		if (logger.isDebugEnabled()) {
			if (messageAddNotExceedBatchDuration) {
				logger.debug("message sent");
			} else {
				logger.debug("message not sent");
			}
		}
		return messageAddNotExceedBatchDuration;
	}

	/**
	 * Forcer l'envoi des donnees.
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	public void forcerEnvoiDonnees() throws EmetteurException, ConnexionException {
		assertSessionOuverte();
		// Same path as sendDataImpl, but with the force-send flag set instead of data.
		parametresEnvoyerMessage.setForcerEnvoi();
		try {
			if (session.isChampFaible()) {
				mgrCommandInvoker.traiterPourEnvoiMessageChampFaible(session);
			} else {
				mgrCommandInvoker.traiterPourEnvoiMessageChampFort(session);
			}
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}
	}

	/**
	 * {@inheritDoc} Appel des commandes de traitement fin de lot hors mode demo.
	 */
	@Override
	protected void traitementFinDeLot(boolean secondTransmission) throws EmetteurException, ConnexionException {
		logger.info("traitementFinDeLot");
		assertSessionOuverte();

		// The type is captured before it is reset to UNDEFINED, so the log records the type used
		// by this batch. In demo mode the batch is not ended here and the type is kept.
		EnumTransmissionType currentTransmissionType = session.getTransmissionType();
		if (!isModeDemo()) {
			lancerCommandeFinDeLot();
			session.setTransmissionType(EnumTransmissionType.UNDEFINED);
		}

		// Resets the loop to 0, then logs the accumulated telegrams as sent and clears the list.
		session.setBoucleCourantePourEmission(0);
		logTelegrammeList(true, currentTransmissionType);
	}

	@Override
	protected void annuleLotImpl() throws EmetteurException, ConnexionException {
		// rien
	}

	@Override
	protected void startTransmissionImpl() throws EmetteurException, ConnexionException {
		assertSessionOuverte();
		// Sets the start flag on the shared parameters; the invoker acts on it through the high-
		// or low-field path.
		parametresEnvoyerMessage.setStartTransmission();
		try {
			if (session.isChampFaible()) {
				mgrCommandInvoker.traiterPourEnvoiMessageChampFaible(session);
			} else {
				mgrCommandInvoker.traiterPourEnvoiMessageChampFort(session);
			}
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}
	}

	/**
	 * Logger la liste des telegrammes envoyes.
	 * 
	 * @param envoye indicateur d'envoi
	 * @param transmissionType
	 */
	private void logTelegrammeList(boolean envoye, EnumTransmissionType transmissionType) {
		// Each message is followed by '?', which ecritFichierLogTelegramme turns into a line
		// break. Example: messages "AB" and "CD" give "AB?CD?". The list is cleared afterwards so
		// the next batch starts empty.
		StringBuilder valeurTotal = new StringBuilder();
		for (byte[] valeur : logMessageEnvoyeList) {
			valeurTotal.append(new String(valeur));
			valeurTotal.append('?');
		}
		logTelegrammeEnvoye(valeurTotal.toString().getBytes(), envoye, transmissionType);
		logMessageEnvoyeList.clear();
	}

	@Override
	protected IEtatEmetteurTO getEtatImpl() {
		synchronized (mutex) {
			// Returns null when the manager is in use neither for control nor for emission,
			// because building the state needs an open session.
			return (!utilisePourControle && !utilisePourEmission) ? null : newEtatEmeteur();
		}
	}

	/**
	 * Construit un EtatEmetteurQPSKTO à partir de nos compte de StatusCount et de l'EtatEmetteur utile.
	 * <p>
	 * Utiliser uniquement si l'objet est en utilisation
	 * 
	 */
	private EtatEmetteurQPSKTO newEtatEmeteur() {

		// The session's StatusCount is attached to the session's state object, which is then
		// wrapped in a new EtatEmetteurQPSKTO together with the model.
		StatusCount aStatusCount = session.getStatusCount();
		EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();
		etatEmetteur.setStatusCount(aStatusCount);
		return new EtatEmetteurQPSKTO(etatEmetteur, transmitterModel);
	}

	/**
	 * {@inheritDoc} Appel de la commande de lecture d'etat.
	 * 
	 */
	@Override
	protected boolean lireEtatImpl() throws EmetteurException, ConnexionException {
		assertSessionOuverte();
		try {
			// Unlike most other commands, a failure here wraps the error without ending usage. The
			// method returns true whenever no exception is thrown.
			mgrCommandInvoker.lireEtat(session);
		} catch (EmetteurQPSKMgrCommandException exception) {
			throw new EmetteurException(exception);
		}
		return true;
	}

	/** ecriture du fichier de log des messages envoyes */
	@Override
	protected void ecritFichierLogTelegramme(byte[] telegrammeDonnees, String logFileName) {
		// Empty data creates no file. Each '?' ends a line and is not written. A line is also
		// broken when the count exceeds 160: with 200 characters and no '?', the break comes
		// before the 162nd character, so the first line holds 161.
		if (telegrammeDonnees.length > 0) {
			String carriageReturn = System.getProperty("line.separator");
			try {
				// FileWriter on a file name replaces any existing content. The writer is closed in
				// finally, and both write and close errors are only logged.
				FileWriter fileWriter = new FileWriter(logFileName);
				try {
					int lineLengthCount = 0;
					for (byte caractereTelegramme : telegrammeDonnees) {
						if (lineLengthCount > 160) {
							fileWriter.write(carriageReturn);
							lineLengthCount = 0;
						}
						if ((caractereTelegramme == '?')) {
							fileWriter.write(carriageReturn);
							lineLengthCount = 0;
						} else {
							fileWriter.write(caractereTelegramme);
							lineLengthCount++;
						}
					}
				} finally {
					try {
						fileWriter.close();
					} catch (IOException exception) {
						logger.error("closing file writer", exception);
					}
				}
			} catch (IOException exception) {
				logger.error("failed log telegram " + new String(telegrammeDonnees), exception);
			}

		}
	}

	/**
	 * {@inheritDoc} Positionne le groupe et l'emetteur puis appelle la commande.
	 * 
	 */
	@Override
	protected boolean positionnerGroupeEmetteurImpl(int numeroEmetteur, int numeroGroupe) throws EmetteurException,
			ConnexionException {
		if (logger.isInfoEnabled()) {
			logger.info("positionnerGroupeEmetteurImpl avec emetteur " + numeroEmetteur + "sur numeroGroupe " + numeroGroupe);
		}
		assertSessionOuverte();
		// Remains true unless an exception is thrown; demarrerEmissionContinueImpl starts emission
		// when this is true.
		boolean done = true;
		try {
			// The group and transmitter number must be in the session before the command reads
			// them.
			session.setNumeroDeGroupe(numeroGroupe);
			session.setNumeroEmetteur(numeroEmetteur);
			mgrCommandInvoker.positionnerBoucleDUnEmetteur(session);
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}
		return done;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected boolean arreterEmissionContinueImpl(int numeroEmetteur) throws EmetteurException, ConnexionException {
		logger.info("arreterEmissionContinueImpl");
		assertSessionOuverte();
		try {
			// The transmitter number selects which emission stops. The type is reset to UNDEFINED
			// only if the stop command succeeds.
			session.setNumeroEmetteur(numeroEmetteur);
			mgrCommandInvoker.arreterEmissionContinue(session);
			session.setTransmissionType(EnumTransmissionType.UNDEFINED);
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected boolean demarrerEmissionContinueImpl(int numeroBoucle, EnumTransmissionType transmissionType) throws EmetteurException, ConnexionException {
		logger.info("demarrerEmissionContinueImpl sur boucle " + numeroBoucle);
		assertSessionOuverte();
		try {
			// The loop is positioned (skipped for loop 0) and transmitter number 0 is set, so the
			// continuous emission is loop based.
			positionnerBouclePourEmissionImpl(numeroBoucle);
			session.setNumeroEmetteur(0);
			session.setTransmissionType(transmissionType);
			mgrCommandInvoker.demarrerEmissionContinue(session);
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected boolean demarrerEmissionContinueImpl(int numeroEmetteur, int numeroGroupe, EnumTransmissionType transmissionType) throws EmetteurException,
			ConnexionException {
		logger.info("demarrerEmissionContinueImpl sur emetteur " + numeroEmetteur);
		assertSessionOuverte();
		try {
			// The group and transmitter are positioned first. Because that call either returns
			// true or throws, emission starts whenever no exception occurs.
			boolean done = positionnerGroupeEmetteurImpl(numeroEmetteur, numeroGroupe);
			if (done) {
				session.setNumeroEmetteur(numeroEmetteur);
				session.setTransmissionType(transmissionType);
				mgrCommandInvoker.demarrerEmissionContinue(session);
			}
			return done;
		} catch (EmetteurQPSKMgrCommandException exception) {
			terminerUtilisationIgnoreErreur(exception);
			throw new EmetteurException(exception);
		}
	}

	/**
	 * {@inheritDoc} Emission d'un message dans un lot complet (debut, envoi, fin).
	 * 
	 */
	@Override
	protected boolean emettreMessageSurBoucleImpl(EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle, String message, int slowTransmissionTime, int fastTransmissionTime,
			int executionDuration) throws EmetteurException, ConnexionException {

		// Runs a whole batch: new batch, start with wakeup and immediate start, one send, end date
		// recorded, batch end, batchId reset to -1. The result is that of the send.
		initializeNewBatch(transmissionType);
		traitementDebutDeLot(transmissionType, codeMagasin, numeroDeBoucle, true, true);
		boolean messageEnvoye = sendDataImpl(message.getBytes());
		dateFinLot = new Date();
		traitementFinDeLot(false);
		batchId = -1L;
		return messageEnvoye;
	}

	@Override
	public boolean isModeDemo() throws EmetteurException {
		// Requires an open session because the mode is read from it.
		assertSessionOuverte();
		return EnumModeFonctionnementBQPSK1.MODE_DEMO.equals(session.getModeDeFonctionnement());
	}

	@Override
	public void validerConfigBuffer() throws EmetteurException {
		// The whole check runs under the mutex: read the configuration again, configure for
		// transmission, send test telegrams, read state, check it. A closed session fails before
		// the try, without cleanup.
		synchronized (mutex) {
			assertSessionOuverte();

			try {
				obtenirConfigurationEmetteur();
				configureForTransmission();
				sendTestTelegram();
				checkEtatEmetteurs();
			} catch (EmetteurException emetteurException) {
				terminerUtilisationIgnoreErreur(emetteurException);
				throw new EmetteurException("Transmitter configuration failed", emetteurException, emetteurException.getErrorCode(), EnumMeaningLevel.LOW, emetteurException.isRecoverable(),
						emetteurException.getFunctionalMessageParameters());
			} catch (ConnexionException exception) {
				terminerUtilisationIgnoreErreur(exception);
				logger.info("connexion error", exception);
				throw new EmetteurException("Transmitter configuration failed", exception, EnumError.EMETTEUR_QPSK_CONFIG_FAILED, EnumMeaningLevel.MEDIUM, exception.isRecoverable());
			}
		}
	}

	private void checkEtatEmetteurs() throws EmetteurException {
		// When the state is not OK, the exception carries four parameters: 1 or 0 for a hardware
		// problem, then the counts of KO loops, KO transmitters and disconnected transmitters.
		EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();
		if (!etatEmetteur.isStateOk()) {
			StateSummary stateSummary = etatEmetteur.gimeStateSummary();
			String message = "state not OK\n" + etatEmetteur;
			throw new EmetteurException(message, null, EnumError.EMETTEUR_QPSK_ERROR_STATE, EnumMeaningLevel.VERY_HIGH, false,
					stateSummary.isProblemeMateriel() ? 1 : 0, stateSummary.getBoucleKOCount(), stateSummary.getEmetteurKOCount(), stateSummary.getDisconnecteCount());
		}
	}

	private void sendTestTelegram() throws ConnexionException, EmetteurException {
		// A defined mono loop tests only that loop; otherwise loops 1 and 2 are tested. The state
		// is read afterwards so checkEtatEmetteurs sees fresh values.
		boolean succeed = true;
		AbstractBufferEmetteurConfigurationTO configurationTO = session.getConfigurationEmetteur();
		if (configurationTO.isMonoBoucleDefinie()) {
			logger.info("Sending test telegram one loop (configuration uses only one loop)");
			succeed &= sendMessageForTestOnLoop(configurationTO.getNumeroBoucleMonoBoucle());
		} else {
			logger.info("Sending test telegram on 2 loops...");
			succeed &= sendMessageForTestOnLoop(1);
			succeed &= sendMessageForTestOnLoop(2);
		}
		lireEtatImpl();
	}

	private boolean sendMessageForTestOnLoop(int numeroBoucle) throws ConnexionException, EmetteurException {
		// Field mode and ignore-error are saved, forced to high field and ignore-error for the
		// test, and restored in finally even on failure. Each supported type gets one full batch,
		// so a model supporting both sends two batches per loop.
		boolean champFort = session.isChampFort();
		boolean ignoreError = session.getConfigurationEmetteur().isIgnoreError();
		session.setChampFort(true);
		session.getConfigurationEmetteur().setIgnoreError(true);
		try {
			if (supportTransmissiontype(EnumTransmissionType.FSK_38K4)) {
				emettreMessageSurBoucleImpl(EnumTransmissionType.FSK_38K4, new String(HelperConstanteQPSK.DUMMY_CODE_MAGASIN), numeroBoucle, "11AAAM5555555555M", 0, 0, 0);
			}
			if (supportTransmissiontype(EnumTransmissionType.QPSK_FSK_36K)) {
				emettreMessageSurBoucleImpl(EnumTransmissionType.QPSK_FSK_36K, new String(HelperConstanteQPSK.DUMMY_CODE_MAGASIN), numeroBoucle, QPSK_MESSAGE_FOR_TEST, 0, 0, 0);
			}
		} finally {
			session.setChampFort(champFort);
			session.getConfigurationEmetteur().setIgnoreError(ignoreError);
		}
		return true;
	}

	private void assertSessionOuverte() throws EmetteurException {
		// The error carries the session's closer trace as its cause and is VERY_HIGH and
		// non-recoverable.
		if (!session.isOpenned()) {
			String string = "session is closed";
			throw new EmetteurException(string, session.getCloserTrace(), EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
		}
	}

	@Override
	protected boolean communicationLinkTestStartImpl(int transmitterNumber, boolean rs232Only, boolean fiberRadioTest, ICommunicationLinkTestListener listener) throws EmetteurException, ConnexionException {
		// No link test is run: the result is false and the listener is never called.
		return false;
	}

	@Override
	protected void communicationLinkTestStopImpl() {
	}

	@Override
	protected boolean firmwareDownloadImpl(byte[] firmware, IFirmwareDownloadListener listener) throws EmetteurException, ConnexionException {
		// No download is performed: the firmware data is unused and the result is false.
		return false;
	}

	/**
	 * retourne firmwareFirstReleaseNumber.
	 * 
	 * @return int
	 */
	protected abstract int firmwareFirstReleaseNumber();

	/**
	 * retourne firmwareLastReleaseNumber.
	 * 
	 * @return int
	 */
	protected abstract int firmwareLastReleaseNumber();

	@Override
	public void notifyForcedStop(boolean stop) throws EmetteurException, ConnexionException {
		// Acts only when a stop is requested while in use for emission with transmission started.
		// Pending sends are then abandoned, and a command error is wrapped.
		if (stop && utilisePourEmission && transmissionStarted) {
			try {
				abortWait();
			} catch (EmetteurQPSKMgrCommandException exception) {
				throw new EmetteurException(exception);
			}

		}
	}

	@Override
	public boolean fastMode() {
		// High field maps to fast mode and low field to slow mode, taken from the last
		// configuration read.
		return highField;
	}

	@Override
	public boolean slowMode() {
		return !highField;
	}

	@Override
	public void fatalError(final Throwable throwable) {
		// The service is stopped on a separate named thread, so this callback returns at once.
		// Connection errors during the stop are only logged.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					arreterService(throwable);
				} catch (ConnexionException exception) {
					logger.warn("stoping service after fatal error", exception);
				}
			}
		}, "stoper thread after fatal error");
		thread.start();
	}

	@Override
	public void receptionTimeout() {
		// Forwards the reception timeout to the base class listener.
		listener.receptionTimeout();
	}

	@Override
	public void sendMessageSrvStartTransmisson(EnumTransmissionStartCause transmissionStartCause) {
		// Start and stop events from message processing are relayed through the base class firing
		// methods.
		fireTransmissionStarted(transmissionStartCause);
	}

	@Override
	public void sendMessageSrvStopTransmission(EnumTransmissionStopCause transmissionStopCause) {
		fireTransmissionStopped(transmissionStopCause);
	}

	@Override
	public void sendMessageSrvSendToTransmitter(int sentToTransmiterDataSize) {
		// The size of data sent to the transmitter is passed on to the base class accounting.
		dataSentToTransmitter(sentToTransmiterDataSize);
	}

}
