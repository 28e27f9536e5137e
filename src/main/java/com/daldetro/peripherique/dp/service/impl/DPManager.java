/*
 * Drives a handheld device through named commands. Each public operation first binds the target
 * device resource into one shared session object, then opens or reuses a serial connection through
 * the connection factory, copies its inputs into the session, and asks the injected command
 * invoker to run a command by name. Results are not returned by the invoker; they are read back
 * from the session afterwards, so the session carries state between calls, including the last
 * resource, identification and configuration. A resource of type NONE is recorded in the session
 * but gets no connection and no command, and the operation then returns whatever the session
 * already holds. Firmware loading does not use the invoker; it hands the session's resource to a
 * model-specific loader.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.client.assistant.dp.ILangageFile;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.IConnexionConfiguration;
import com.daldetro.commun.technical.transport.IConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.none.NoneConfiguration;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.dp.entite.DPIdentification;
import com.daldetro.peripherique.dp.entite.DPdetected;
import com.daldetro.peripherique.dp.entite.EnumModelPortable;
import com.daldetro.peripherique.dp.firmware.entite.LoadFirmwareParameters;
import com.daldetro.peripherique.dp.firmware.exception.FirmwareException;
import com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmware;
import com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmwareListener;
import com.daldetro.peripherique.dp.firmware.service.ZebexARM512;
import com.daldetro.peripherique.dp.firmware.service.ZebexS512;
import com.daldetro.peripherique.dp.service.DPCommandException;
import com.daldetro.peripherique.dp.service.DPCommandInvoker;
import com.daldetro.peripherique.dp.service.DPManagerException;
import com.daldetro.peripherique.dp.service.DPManagerRuntimeException;
import com.daldetro.peripherique.dp.service.IDPEnvoieMessagePourEtiquetteListener;
import com.daldetro.peripherique.dp.service.IDPLectureDonneesListener;
import com.daldetro.peripherique.dp.service.IDPManager;
import com.daldetro.peripherique.dp.service.session.ISessionDPMgr;
import com.daldetro.peripherique.dp.service.session.SessionDPMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Implements the device operations and, as a Spring InitializingBean, checks its wiring once
 * properties are set.
 */
public class DPManager implements IDPManager, InitializingBean {

	private final Logger logger = Logger.getLogger(getClass());
	/**
	 * Invoker de commandes utilisé par le manager pour exécuter les commandes du
	 * pattern de conception Command.
	 * 
	 */
	private transient DPCommandInvoker dpCommandInvoker;

	// Instance statique des commandes
	private static final String CMD_IDENTIFIE = "DPIdentifie";

	/**
	 * Each command name is a key handed to the invoker, which chooses the command to run; a name
	 * only has effect if the invoker knows it.
	 */
	private static final String CMD_IDENTIFIE_LANGUE = "DPIdentifierLangue";

	private static final String CMD_DETECTER = "DPDetecter";

	private static final String CMD_CONFIGURER = "DPConfigurer";

	private static final String CMD_CONFIGURER_BIPPER = "DPConfigurerBipper";

	private static final String CMD_CONFIGURER_BASE = "DPConfigurerDeBase";

	private static final String CMD_LIRE_DONNEES = "DPLireDonnees";

	private static final String CMD_LIRE_CONFIGURATION = "DPLireConfiguration";

	private static final String CMD_EFFACE = "DPEffaceDonnees";

	private static final String CMD_ETEINDRE = "DPEteindre";

	private static final String CMD_CONFIGURER_POIDS_VARIABLE = "DP2ConfigurerPoidsVariable";
	private static final String CMD_CONFIGURER_CODE_ARTICLE = "DP2ConfigurerCodeArticle";

	private static final String CMD_CONFIGURER_LANGUE = "DP2EnvoyerLangue";

	/**
	 * Commande demandant à la poignée de restituer le nombre de police de char
	 * utilisé avec les codes de langues concervés
	 * 
	 */
	private static final String CMD_RECUPERER_CARACTERISTIQUE_ECRAN = "DP2RecupererConfigurationEcran";

	private static final String CMD_ENVOYER_MESSAGE_POUR_ETIQUETTE = "DP2EnvoyerMessagePourEtiquette";

	/**
	 * Commande demandant à la poignée de compter les bitmaps nécessaires pour
	 * chaque langue
	 * 
	 */
	private static final String CMD_COUNT_USED_FONT = "DP2CountUsedFont";

	/**
	 * Commande demandant à la poignée de compter les opérations en attentes
	 * 
	 */
	private static final String CMD_COUNT_OPERATION_HANDHELD = "DP2NombreOperation";

	/**
	 * Single RS232 setting used both to build every new serial connection and as the reference
	 * that compareConfiguration checks an existing connection against, so a connection whose
	 * values differ from these is closed and rebuilt on next use.
	 */
	public static final Rs232Configuration RS232_CONFIGURATION = new Rs232Configuration(9600, 8, 1, 'O', 5000);

	/**
	 * One session per manager, created with the instance and never replaced. Every operation
	 * writes its inputs here and the invoker reads and fills it, so all calls on one manager share
	 * and overwrite this state.
	 */
	private final transient ISessionDPMgr sessionDPMgr = new SessionDPMgr();

	/**
	 * Stays TypeUnknown until setJeegyVersion is called, which also mirrors the value into the
	 * session.
	 */
	private EnumTypeVersion jeegyVersion = EnumTypeVersion.TypeUnknown;

	/**
	 * Links the session back to this manager; field initializers run before the constructor body,
	 * so the session is never null here.
	 */
	public DPManager() throws DPManagerException {
		super();
		sessionDPMgr.setDPManager(this);
	}

	/**
	 * Must be set before any command runs; afterPropertiesSet rejects a null value.
	 */
	public void setDpCommandInvoker(DPCommandInvoker dpCommandInvoker) {
		this.dpCommandInvoker = dpCommandInvoker;
	}

	/**
	 * Probes each candidate resource in order and returns one detected entry per resource that
	 * answered. NONE resources are skipped because setup returns false for them. A
	 * DPManagerException from the detect command only drops that resource and is logged at debug
	 * level, while a ConnexionException stops the whole scan and propagates. An empty input gives
	 * an empty list.
	 */
	@Override
	public Collection<DPdetected> detecterDispositif(Collection<SesDeviceResource> possibleSesDeviceResourceList)
			throws DPManagerException, ConnexionException {
		Collection<DPdetected> deviceDetected = new ArrayList<DPdetected>();
		for (SesDeviceResource sesDeviceResource : possibleSesDeviceResourceList) {
			boolean setupConnexionDone = setupConnexionWithHandheld(sesDeviceResource);
			if (setupConnexionDone) {
				// Setup already stored this resource; storing it again keeps the session pointed
				// at the resource being probed when the detect command reads it.
				sessionDPMgr.putSesDeviceResource(sesDeviceResource);
				/**
				 * Si le device Resource est identifiable alors c'est un device
				 * connu et c'est ajouté a la liste. Sinon on ignore la
				 * configuration.
				 */
				try {
					executeCommand(sessionDPMgr, CMD_DETECTER);
					// The detect command leaves its result in the session, so it is fetched right
					// after each run, before the next resource overwrites it.
					DPdetected dPdetected = sessionDPMgr.getDpDetected();
					deviceDetected.add(dPdetected);
				} catch (DPManagerException exception) {
					if (logger.isDebugEnabled()) {
						logger.debug(exception);
					}
				}
			}
		}
		return deviceDetected;
	}

	/**
	 * Runs the identify command, and the language identify command only when the device reports
	 * itself as portable. For a NONE resource no command runs and the identification left in the
	 * session by an earlier call is returned, which may belong to another device.
	 */
	@Override
	public DPIdentification identifier(SesDeviceResource sesDeviceResource, boolean filteringModeEnabled)
			throws DPManagerException, ConnexionException {
		if (setupConnexionWithHandheld(sesDeviceResource)) {
			// Filtering mode is set before identification so the identify command sees the
			// caller's choice; the other operations force it off.
			sessionDPMgr.setFilteringModeEnabled(filteringModeEnabled);
			executeCommand(sessionDPMgr, CMD_IDENTIFIE);
			if (sessionDPMgr.getIdentification().isPortable()) {
				executeCommand(sessionDPMgr, CMD_IDENTIFIE_LANGUE);
			}
		}
		return sessionDPMgr.getIdentification();
	}

	@Override
	public void chargerFirmware(byte[] firmware, SesDeviceResource sesDeviceResource, EnumModelPortable modelPortable)
			throws DPManagerException {
		throw new DPManagerRuntimeException("chargerFirmware unimplemented");
	}

	/**
	 * Identifies the device first to choose between the beeper and the standard configure command.
	 * identifier sets up the connection again and overwrites the identification in the session;
	 * filtering is then forced off and both configurations are stored before the chosen command
	 * reads them.
	 */
	@Override
	public void configurer(SesDeviceResource sesDeviceResource, DPConfigurationTO dPConfiguration,
			IEtiquetteConfigurationTO etiquetteConfiguration) throws DPManagerException, ConnexionException {
		if (setupConnexionWithHandheld(sesDeviceResource)) {
			/**
			 * Récupération d'informations de Identification
			 */
			DPIdentification identification = identifier(sesDeviceResource, false);

			sessionDPMgr.setFilteringModeEnabled(false);
			sessionDPMgr.setDpConfiguration(dPConfiguration);
			sessionDPMgr.setEtiquetteConfiguration(etiquetteConfiguration);
			if (identification.isBipper()) {
				executeCommand(sessionDPMgr, CMD_CONFIGURER_BIPPER);
			} else {
				executeCommand(sessionDPMgr, CMD_CONFIGURER);
			}
		}
	}

	/**
	 * Works like configurer but with no identification step, and runs the basic configure command.
	 */
	public void configurerDeBase(SesDeviceResource sesDeviceResource, DPConfigurationTO dPConfiguration,
			IEtiquetteConfigurationTO etiquetteConfiguration) throws DPManagerException, ConnexionException {
		if (setupConnexionWithHandheld(sesDeviceResource)) {
			sessionDPMgr.setFilteringModeEnabled(false);
			sessionDPMgr.setDpConfiguration(dPConfiguration);
			sessionDPMgr.setEtiquetteConfiguration(etiquetteConfiguration);
			executeCommand(sessionDPMgr, CMD_CONFIGURER_BASE);
		}
	}

	/**
	 * Only the device configuration is stored; the label configuration argument is not copied into
	 * the session, so the command sees whatever label configuration an earlier operation left
	 * there.
	 */
	public void configurerPoidsVariable(SesDeviceResource sesDeviceResource, DPConfigurationTO dPConfiguration,
			IEtiquetteConfigurationTO etiquetteConfiguration) throws DPManagerException, ConnexionException {
		if (setupConnexionWithHandheld(sesDeviceResource)) {
			sessionDPMgr.setFilteringModeEnabled(false);
			sessionDPMgr.setDpConfiguration(dPConfiguration);
			executeCommand(sessionDPMgr, CMD_CONFIGURER_POIDS_VARIABLE);
		}
	}

	public void configurerCodeArticle(SesDeviceResource sesDeviceResource, DPConfigurationTO dPConfiguration,
			IEtiquetteConfigurationTO etiquetteConfiguration) throws DPManagerException, ConnexionException {
		if (setupConnexionWithHandheld(sesDeviceResource)) {
			sessionDPMgr.setFilteringModeEnabled(false);
			sessionDPMgr.setDpConfiguration(dPConfiguration);
			sessionDPMgr.setEtiquetteConfiguration(etiquetteConfiguration);
			executeCommand(sessionDPMgr, CMD_CONFIGURER_CODE_ARTICLE);
		}
	}

	/**
	 * Erases data on the device; for a NONE resource nothing is sent.
	 */
	@Override
	public void effacerDonnees(SesDeviceResource sesDeviceResource) throws DPManagerException, ConnexionException {
		if (setupConnexionWithHandheld(sesDeviceResource)) {
			sessionDPMgr.setFilteringModeEnabled(false);
			executeCommand(sessionDPMgr, CMD_EFFACE);
		}
	}

	@Override
	public void eteindre(SesDeviceResource sesDeviceResource) throws DPManagerException, ConnexionException {
		if (setupConnexionWithHandheld(sesDeviceResource)) {
			sessionDPMgr.setFilteringModeEnabled(false);
			executeCommand(sessionDPMgr, CMD_ETEINDRE);
		}
	}

	/**
	 * Reads the device configuration into the session and returns it. For a NONE resource nothing
	 * is read and the configuration already stored in the session is returned, which can be one a
	 * caller passed to a configure method earlier.
	 */
	@Override
	public DPConfigurationTO lireConfiguration(SesDeviceResource sesDeviceResource,
			IEtiquetteConfigurationTO etiquetteConfiguration) throws DPManagerException, ConnexionException {
		if (setupConnexionWithHandheld(sesDeviceResource)) {
			sessionDPMgr.setEtiquetteConfiguration(etiquetteConfiguration);
			sessionDPMgr.setFilteringModeEnabled(false);
			executeCommand(sessionDPMgr, CMD_LIRE_CONFIGURATION);
		}
		return sessionDPMgr.getDpConfiguration();

	}

	/**
	 * Compares the configuration read from the device with the expected one. A critical difference
	 * surfaces as ConfigurationDifferenceCritiqueException from the comparison and propagates
	 * unchanged.
	 */
	@Override
	public boolean verifierConfiguration(SesDeviceResource sesDeviceResource, DPConfigurationTO configuration,
			IEtiquetteConfigurationTO etiquetteConfiguration)
			throws ConfigurationDifferenceCritiqueException, ConnexionException, DPManagerException {
		/**
		 * Action lire la configuration
		 */
		DPConfigurationTO configurationPortable = lireConfiguration(sesDeviceResource, etiquetteConfiguration);
		/**
		 * Compare la configuration entre la configuration de la session et le
		 * portable
		 */
		boolean configOk = configurationPortable.compareConfiguration(configuration);

		return configOk;
	}

	/**
	 * Checks the device configuration first and lets the listener decide whether to read anyway.
	 * Example: a plain mismatch calls erreurConfiguration(null, false); a critical mismatch calls
	 * erreurConfiguration(exception, true). If the listener answers false, erreurLectureDonnees
	 * receives that same exception, which is null for a plain mismatch. A matching configuration
	 * starts the read with no listener call.
	 */
	@Override
	public void lancerLectureDonnees(SesDeviceResource sesDeviceResource,
			IDPLectureDonneesListener lectureDonneesListener, DPConfigurationTO dPConfiguration,
			IEtiquetteConfigurationTO etiquetteConfiguration) throws DPManagerException, ConnexionException {
		boolean erreurConfiguration;
		boolean lanceLecture;
		ConfigurationDifferenceCritiqueException configurationException = null;
		/** Vérification de la configuration */
		try {
			erreurConfiguration = !verifierConfiguration(sesDeviceResource, dPConfiguration, etiquetteConfiguration);
		} catch (ConfigurationDifferenceCritiqueException exception) {
			erreurConfiguration = true;
			configurationException = exception;
		}
		if (erreurConfiguration) {
			lanceLecture = lectureDonneesListener.erreurConfiguration(configurationException,
					null != configurationException);
		} else {
			lanceLecture = true;
		}
		if (lanceLecture) {
			// The listener is stored before connection setup so the read command can report to it;
			// it is stored even if the resource is NONE and no read runs.
			sessionDPMgr.setLectureDonneesListener(lectureDonneesListener);
			// Setup runs a second time here, after verifierConfiguration did so through
			// lireConfiguration; the second call reuses the open connection when its settings
			// still match.
			if (setupConnexionWithHandheld(sesDeviceResource)) {
				sessionDPMgr.setFilteringModeEnabled(false);
				sessionDPMgr.setDpConfiguration(dPConfiguration);
				sessionDPMgr.setEtiquetteConfiguration(etiquetteConfiguration);
				executeCommand(sessionDPMgr, CMD_LIRE_DONNEES);
			}
		} else {
			lectureDonneesListener.erreurLectureDonnees(configurationException);
		}
	}

	/**
	 * Only the command name is passed to the invoker, so no connection setup happens here.
	 */
	@Override
	public void abandonnerLectureDonnees() throws DPManagerException, ConnexionException {
		stopCommand(CMD_LIRE_DONNEES);
	}

	/**
	 * Stores the language code and language model in the session for the send-language command to
	 * read.
	 */
	@Override
	public void configurerLangue(SesDeviceResource sesDeviceResource, String langue, ILangageFile modeleLangues)
			throws DPManagerException, ConnexionException {
		if (setupConnexionWithHandheld(sesDeviceResource)) {
			sessionDPMgr.setFilteringModeEnabled(false);
			sessionDPMgr.setLangue(langue);
			sessionDPMgr.setModeleLangue(modeleLangues);
			executeCommand(sessionDPMgr, CMD_CONFIGURER_LANGUE);
		}
	}

	/**
	 * Nothing is returned; the screen data the command produces stays in the session.
	 */
	public void recupererCaracteristiqueEcran(SesDeviceResource sesDeviceResource)
			throws DPManagerException, ConnexionException {
		if (setupConnexionWithHandheld(sesDeviceResource)) {
			sessionDPMgr.setFilteringModeEnabled(false);
			executeCommand(sessionDPMgr, CMD_RECUPERER_CARACTERISTIQUE_ECRAN);
		}
	}

	/**
	 * Performs no connection setup, so the count works on session data alone and the session's
	 * device resource stays the last one recorded.
	 */
	@Override
	public void computeFontUsed(String langue, ILangageFile modeleLangues, DPConfigurationTO dPConfiguration)
			throws DPManagerException, ConnexionException {
		sessionDPMgr.setFilteringModeEnabled(false);
		sessionDPMgr.setLangue(langue);
		sessionDPMgr.setModeleLangue(modeleLangues);
		sessionDPMgr.setDpConfiguration(dPConfiguration);
		executeCommand(sessionDPMgr, CMD_COUNT_USED_FONT);
	}

	@Override
	public void envoyerMessagePourEtiquette(SesDeviceResource sesDeviceResource, DPConfigurationTO dPConfiguration,
			IEtiquetteConfigurationTO etiquetteConfiguration,
			IDPEnvoieMessagePourEtiquetteListener envoieMessagePourEtiquetteListener)
			throws DPManagerException, ConnexionException {
		if (setupConnexionWithHandheld(sesDeviceResource)) {
			sessionDPMgr.setFilteringModeEnabled(false);
			sessionDPMgr.setDpConfiguration(dPConfiguration);
			sessionDPMgr.setEtiquetteConfiguration(etiquetteConfiguration);
			// The listener is stored in the session so the send command can call back to it.
			sessionDPMgr.setEnvoieMessagePourEtiquetteListener(envoieMessagePourEtiquetteListener);
			executeCommand(sessionDPMgr, CMD_ENVOYER_MESSAGE_POUR_ETIQUETTE);
		}
	}

	/**
	 * Execution d'une commande. Si la commande ne peut pas être executer
	 * correctement une exception est levée, PRE-requis: La connexion a été
	 * initialisée avec le DP.
	 *
	 * @param session
	 *            la session du manager
	 * @param commandName
	 *            le nom de la commande
	 * @throws DPManagerException
	 *             si l'exécution de la commande échoue
	 */
	private void executeCommand(ISessionDPMgr session, String commandName)
			throws DPManagerException, ConnexionException {
		// Command failures are wrapped in DPManagerException, while ConnexionException passes
		// through unchanged, so callers can tell transport errors apart from command errors.
		try {
			dpCommandInvoker.executeCommand(session, commandName);
		} catch (DPCommandException exception) {
			throw new DPManagerException(exception);
		}
	}

	/**
	 * Arrêt d'une commande exécuter. PRE-requis: le port de connexion de la
	 * commande est initialisé sinon une excpetion est levée.
	 * 
	 * @param commandName
	 *            le nom de la commande
	 * @throws DPManagerException
	 *             si l'arrêt de la commande échoue
	 */
	private void stopCommand(String commandName) throws DPManagerException, ConnexionException {
		// Same wrapping as executeCommand: command failures become DPManagerException.
		try {
			dpCommandInvoker.stopCommand(commandName);
		} catch (DPCommandException exception) {
			throw new DPManagerException(exception);
		}
	}

	/**
	 * Called by Spring after injection; fails startup when no invoker was injected, before any
	 * command can run.
	 */
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(dpCommandInvoker, "dpCommandInvoker is required");
	}

	/**
	 * Returns the live shared session, not a copy; changes made through it affect the next
	 * command.
	 */
	public ISessionDPMgr getSessionDPMgr() {
		return sessionDPMgr;
	}

	/**
	 * Records the resource in the session before anything else, so even a NONE resource becomes
	 * the current one. Returns false only for NONE, telling callers to skip their command;
	 * otherwise ensures an open connection and returns true.
	 */
	private boolean setupConnexionWithHandheld(SesDeviceResource sesDeviceResource)
			throws DPManagerException, ConnexionException {
		initializeSessionDPMgr(sesDeviceResource);
		if (isNoneConnectionHandlerType(sesDeviceResource)) {
			return false;
		}

		gimeConnection(sesDeviceResource);
		return true;
	}

	/**
	 * Prépare la connexion en relation avec sesDeviceResource. Garantie une
	 * connexion ouverte.
	 * 
	 * @param sesDeviceResource
	 * @throws ConnexionException
	 */
	private void gimeConnection(SesDeviceResource sesDeviceResource) throws ConnexionException {
		// Looks up the factory's connection for this resource, drops it if its serial settings
		// differ, creates one when none remains, then opens it if closed. The connection is not
		// kept in a field; later calls find it again through the factory by resource.
		IConnexionFactory connexionFactory = ConnexionFactory.getInstance();
		ISesConnexion connexion = connexionFactory.gimeCreatedConnection(sesDeviceResource);
		connexion = initializeConnexionIfNotSameConfiguration(connexion);

		if (null == connexion) {
			ConnexionConfiguration connectionConfiguration = gimeConnectionConfiguration(sesDeviceResource);
			connexion = connexionFactory.createConnection(connectionConfiguration);
		}
		// Both a reused and a newly created connection may be closed, so this step covers either
		// case.
		if (connexion.isClosed()) {
			connexion.open();
		}
	}

	/**
	 * Picks settings by connection type: NONE gets an empty configuration, and RS232 and every
	 * other type get the shared RS232 settings. Setup returns before reaching here for NONE
	 * resources.
	 */
	private ConnexionConfiguration gimeConnectionConfiguration(SesDeviceResource sesDeviceResource) {
		ConnexionConfiguration connectionConfiguration;
		switch (sesDeviceResource.getType()) {
		case NONE:
			connectionConfiguration = new ConnexionConfiguration(sesDeviceResource, new NoneConfiguration());
			break;
		case RS232:
			connectionConfiguration = new ConnexionConfiguration(sesDeviceResource, RS232_CONFIGURATION);
			break;
		default:
			connectionConfiguration = new ConnexionConfiguration(sesDeviceResource, RS232_CONFIGURATION);
			break;
		}
		return connectionConfiguration;
	}

	/**
	 * Returns the connection unchanged when it is null or its settings match; otherwise closes it
	 * if open and returns null so the caller builds a fresh one.
	 */
	private ISesConnexion initializeConnexionIfNotSameConfiguration(ISesConnexion connexion)
			throws ConnexionException {
		if (connexion != null) {
			if (!compareConfiguration(connexion)) {
				if (connexion.isOpened()) {
					connexion.close();
				}
				connexion = null;
			}
		}
		return connexion;
	}

	/**
	 * Initialize session manager
	 * 
	 * @param sesDeviceResource
	 *            le type de device resource
	 */
	private void initializeSessionDPMgr(SesDeviceResource sesDeviceResource) {
		sessionDPMgr.putSesDeviceResource(sesDeviceResource);
	}

	/**
	 * Calls equals on the NONE constant, so a null type gives false rather than an exception.
	 */
	private boolean isNoneConnectionHandlerType(SesDeviceResource deviceResource) {
		return (EnumConnectionType.NONE).equals(deviceResource.getType());
	}

	/**
	 * Returns true when the connection's settings are not RS232, since only RS232 settings are
	 * checked. For RS232 it returns true only when all six fields equal RS232_CONFIGURATION.
	 * Example: an RS232 connection identical except for its timeout returns false and gets
	 * rebuilt.
	 */
	private boolean compareConfiguration(ISesConnexion connexion) {
		IConnexionConfiguration connexionConfiguration = (IConnexionConfiguration) connexion.getConfiguration();
		if (connexionConfiguration instanceof Rs232Configuration) {
			Rs232Configuration currentRS232Configuration = (Rs232Configuration) connexionConfiguration;
			if (RS232_CONFIGURATION.getBaudRate() == currentRS232Configuration.getBaudRate()
					&& RS232_CONFIGURATION.getBitPerCharacter() == currentRS232Configuration.getBitPerCharacter()
					&& RS232_CONFIGURATION.getControleDeFlux() == currentRS232Configuration.getControleDeFlux()
					&& RS232_CONFIGURATION.getTimeout() == currentRS232Configuration.getTimeout()
					&& RS232_CONFIGURATION.getStopBit() == currentRS232Configuration.getStopBit()
					&& RS232_CONFIGURATION.getParity() == currentRS232Configuration.getParity()) {
				return true;
			}
			return false;
		}
		return true;
	}

	@Override
	protected void finalize() throws Throwable {
		// When the manager is garbage collected, closes every open connection the factory knows,
		// not only those this manager opened.
		IConnexionFactory connexionFactory = ConnexionFactory.getInstance();
		for (ISesConnexion connexion : connexionFactory.gimeAllConnexion()) {
			if (connexion.isOpened()) {
				connexion.close();
			}
		}
		super.finalize();
	}

	/**
	 * Reconciles the session's current resource with the list of resources now in use; if fetching
	 * the current resource throws, the call ends silently. If the current resource is absent from
	 * the list, its open connection is closed and the first list entry is set up instead. If it is
	 * present but its connection has different serial settings, that connection is closed and the
	 * first entry is set up. When a switch is needed the list must not be empty, since get(0)
	 * throws on an empty list.
	 */
	@Override
	public void updateUseDPConnexion(List<SesDeviceResource> sesDeviceResourceList)
			throws ConnexionException, DPManagerException {
		logger.debug("updateUseDPConnection");
		SesDeviceResource currentSesDeviceResource;
		try {
			currentSesDeviceResource = sessionDPMgr.gimeSesDeviceResource();
			logger.debug("currentSesDeviceResource are: " + currentSesDeviceResource);
		} catch (Exception exception) {
			return;
		}
		ISesConnexion connexion = ConnexionFactory.getInstance().gimeCreatedConnection(currentSesDeviceResource);
		if (!sesDeviceResourceList.contains(currentSesDeviceResource)) {
			if (connexion != null) {
				if (connexion.isOpened()) {
					connexion.close();
					logger.debug("currentSesDeviceResource: " + currentSesDeviceResource + " is closed");
				}
			}
			// The first entry becomes the new current resource; setup records it in the session
			// even when it is NONE.
			SesDeviceResource newSesDeviceResource = sesDeviceResourceList.get(0);
			if (setupConnexionWithHandheld(newSesDeviceResource)) {
				logger.debug("Open new device resource: " + newSesDeviceResource);
			}
		} else {
			if (connexion != null) {
				if (!compareConfiguration(connexion)) {
					if (connexion.isOpened()) {
						connexion.close();
					}
					SesDeviceResource newSesDevice = sesDeviceResourceList.get(0);
					if (setupConnexionWithHandheld(newSesDevice)) {
						logger.debug("Open new device resource: " + newSesDevice);
					}
				}
			}
		}
	}

	@Override
	public void loadFirmware(SesDeviceResource sesDeviceResource, LoadFirmwareParameters parameters,
			ILoadFirmwareListener listener) throws FirmwareException {
		// Prepares the connection, then picks a loader by handheld type: S2048 uses ZebexARM512,
		// S512 uses ZebexS512, and any other type fails. The result of setup is ignored, so a NONE
		// resource still reaches the loader. Both setup failures are wrapped in FirmwareException
		// with the same message.
		ILoadFirmware firmwareHandheld = null;
		// need to put the connection inside firmware
		try {
			setupConnexionWithHandheld(sesDeviceResource);
		} catch (DPManagerException e1) {
			throw new FirmwareException("can't verify firmware device resource", e1);
		} catch (ConnexionException e1) {
			throw new FirmwareException("can't verify firmware device resource", e1);
		}
		// Get Handheld model from parameters and get a instance of this model to
		// be use to load firmware
		switch (parameters.getTypeHandheld()) {
		case S2048:
			firmwareHandheld = new ZebexARM512();
			break;
		case S512:
			firmwareHandheld = new ZebexS512();
			break;
		default:
			throw new FirmwareException("Handheld not recognized in this program" + parameters.getTypeHandheld());
		}
		// Takes the resource that setup just recorded from the session, and adds the listener
		// before init and send so it can follow the whole load.
		firmwareHandheld.putSesDeviceResourceConnection(sessionDPMgr.gimeSesDeviceResource());
		firmwareHandheld.addListener(listener);
		firmwareHandheld.initFirmware(parameters);
		firmwareHandheld.sendFirmware();
	}

	/**
	 * Returns the count left in the session by the operation-count command; for a NONE resource
	 * the count from an earlier call is returned.
	 */
	@Override
	public int getOperationCount(SesDeviceResource sesDeviceResource) throws DPManagerException, ConnexionException {

		if (setupConnexionWithHandheld(sesDeviceResource)) {
			executeCommand(sessionDPMgr, CMD_COUNT_OPERATION_HANDHELD);
		}
		return sessionDPMgr.getOperationCount();
	}

	public final EnumTypeVersion getJeegyVersion() {
		return jeegyVersion;
	}

	/**
	 * Keeps the version both here and in the session, so commands reading it from the session see
	 * the same value.
	 */
	@Override
	public final void setJeegyVersion(EnumTypeVersion jeegyVersion) {
		this.jeegyVersion = jeegyVersion;
		sessionDPMgr.setJeegyVersion(jeegyVersion);
	}

}
