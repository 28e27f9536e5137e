/*
 * Runs the message emission module: its lifecycle hooks start and stop the emission service and
 * its collaborators in a fixed order, and its bus-event handler turns label creation,
 * modification, deletion and direct emission events into pending emissions. When reached through
 * perform, each label event is handled while holding the instance lock, then mutexEmissionCreate,
 * then the joined current transaction, then the pending list's own lock, and these are released in
 * reverse through finally blocks. A new emission is merged with any emission already pending for
 * the same label. For the label events its messages are built, and it is either stored in the
 * pending list or, when nothing is left to send and it is not an image emission, reported through
 * a no-emission event. A flag file on disk records whether automatic start of message emission is
 * disabled, and label-level failures are turned into send-failure events before being rethrown.
 */
package com.daldetro.emission.service.impl;

import com.daldetro.allemission.SendToShelfLabelFailedException;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.switchlabelpage.StackSwitchLabelPageMgr;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IIdentiteEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.event.EventStatisticAnyCategoryUpdate;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.template.EnumTemplateChampUpdateCategory;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmetteurThrowable;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionEnvoieMessage;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventPerformSansEmission;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventSendToShelfLabelFailed;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventSwitchLabelPage;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;
import com.daldetro.commun.serveur.transfertobject.event.lotetiquette.EventLotEtiquetteFinMiseAJour;
import com.daldetro.commun.technical.spring.hibernate.TransactionKey;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.assistant.StatisticHelper;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteModifie;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteSupprime;
import com.daldetro.core.service.etiquette.IEtiquetteListener;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.emission.entite.EnumEtatDemarrageMessageMgr;
import com.daldetro.emission.entite.EtatDemarrageMessageMgr;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.event.EventEtiquetteEmission;
import com.daldetro.emission.entite.event.EventStopMessageEmission;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.IMessageMgr;
import com.daldetro.emission.service.IMessageMgrListener;
import com.daldetro.emission.service.SendToShelfLabelFailedEmissionRuntimeException;
import com.daldetro.emissionmessage.assistant.HelperEmission;
import com.daldetro.emissionmessage.service.IEmissionMessageMgr;
import com.daldetro.emissionmonitor.EmissionMonitor;
import com.daldetro.emissionpersistence.EtatDemarragePersistence;
import com.daldetro.emissionpersistence.IEmissionDeleteAllDAO;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.ICreateurListGroupMsg;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.impl.AbstractEventModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgr;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Receives bus events through perform and is configured by setter injection, with
 * afterPropertiesSet run once all setters have been called.
 */
public class MessageMgrImpl extends AbstractEventModule implements
		IMessageMgr, IEtiquetteListener, IBusEventListener, InitializingBean {
	/**
	 * Relative path, so java.io.File resolves it against the process working directory; the file's
	 * presence means automatic start is disabled, its absence means it is enabled.
	 */
	private static final String NAME_FICHIER_FLAG_START = "runtime/EMISSIONMESSAGESTART.flg";
	/**
	 * Shared instance used only by passePasEnEmission to build label identity objects; emissions
	 * themselves are created through the static HelperEmission.newEmission.
	 */
	private static final HelperEmission helperEmission = HelperEmission
			.getInstance();
	/**
	 * Liste des emissions en attente.
	 */
	private AwaitingEmissionListGroupMgr listeEmissionEnAttenteMgr;
	/**
	 * Builds the messages of each new emission; it is initialised with the four transmission time
	 * services in demarrerService and is called by the create, modify and delete handlers.
	 */
	private ICreateurListGroupMsg createurListGroupMsg;
	private EmissionMonitor emissionMonitor;
	private IEmissionMessageMgr emissionMessageMgr;
	private ITransmissionSystemMgr transmissionSystemMgr;
	private IEmissionTransactionMgr transactionMgr;
	/**
	 * Used only by supprimerToutesLesEmissions to delete every stored emission inside an exclusive
	 * transaction.
	 */
	private IEmissionDeleteAllDAO emissionDAO;
	private IEmissonPersistenceMgr emissionPersistenceMgr;
	private IConfigurationMgr configurationMgr;
	/**
	 * Label configuration read in initialisationDemarrageService; it stays null until the service
	 * has been started once and is then passed to the emission message manager, to the pending
	 * list and to identity building in passePasEnEmission.
	 */
	private IEtiquetteConfigurationTO etiquetteConfigurationTO;
	/**
	 * Serialises the creation and merging of pending emissions across performEmission and the
	 * three label handlers, so each new emission is computed against every earlier change; each of
	 * them takes it before joining the transaction and before locking the pending list.
	 */
	protected final Object mutexEmissionCreate = new Object();
	/**
	 * Only used to convert ShelfLabelForJoafip values to Etiquette for statistics.
	 */
	private IEtiquetteMgr etiquetteMgr;

	/**
	 * Notified when the emission service starts (standby to start) and when it stops (start to
	 * standby).
	 */
	private IMessageMgrListener listener;

	public void setEmissionMessageMgr(IEmissionMessageMgr emissionMessageMgr) {
		this.emissionMessageMgr = emissionMessageMgr;
	}

	public void setEmissionMonitor(EmissionMonitor emissionMonitor) {
		this.emissionMonitor = emissionMonitor;
	}

	public void setTransactionMgr(IEmissionTransactionMgr transactionMgr) {
		this.transactionMgr = transactionMgr;
	}

	public void setEmissionDAO(IEmissionDeleteAllDAO emissionDAO) {
		this.emissionDAO = emissionDAO;
	}

	public void setTransmissionSystemMgr(
			ITransmissionSystemMgr transmissionSystemMgr) {
		this.transmissionSystemMgr = transmissionSystemMgr;
	}

	public void setEmissonPersistenceMgr(
			IEmissonPersistenceMgr emissonPersistenceMgr) {
		this.emissionPersistenceMgr = emissonPersistenceMgr;
	}

	public void setListeEmissionEnAttenteMgr(
			AwaitingEmissionListGroupMgr listeEmissionEnAttenteMgr) {
		this.listeEmissionEnAttenteMgr = listeEmissionEnAttenteMgr;
	}

	public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
		this.configurationMgr = configurationMgr;
	}

	public void setListener(IMessageMgrListener listener) {
		this.listener = listener;
	}

	/**
	 * Called by Spring after injection; Assert.notNull throws IllegalArgumentException with the
	 * given text as soon as one of the checked collaborators is missing.
	 */
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		Assert.notNull(transactionMgr, "transactionMgr is required");
		Assert.notNull(emissionPersistenceMgr,
				"emissionPersistenceMgr is required");
		Assert.notNull(emissionMonitor, "emissionMonitor is required");
		Assert.notNull(emissionMessageMgr, "emissionMessageMgr is required");
		Assert.notNull(transmissionSystemMgr,
				"transmissionSystemMgr is required");
		Assert.notNull(listeEmissionEnAttenteMgr,
				"IListeEmissionEnAttenteMgr is required");
		Assert.notNull(configurationMgr, "configurationMgr required");
		Assert.notNull(emissionDAO, "emissionDAO required");
		Assert.notNull(listener, "listener required");
	}

	/**
	 * we need estimatedTimeForStart since that supplier modules can be started
	 * before
	 */
	protected long getSubEstimatedTimeForTranslation() {
		// TODO add an estimatedTimeForStart in IAllEmissionMessageMgr and in
		// IStorage interface
		final long estimatedTimeForStart = 0;
		// contain time to return to steady state if an emission is running
		final long estimatedTimeForStop = 0;
		final long estimatedTimeForAllocation = 0;
		final long estimatedTimeForRead = 0;
		// at least the time for one switch for a forced emission
		final long estimatedTimeForTranslation = 120 * 1000;
		// Every part except the translation time is zero, so the sum is 0 + 0 + 0 + 0 + 120 * 1000
		// = 120000.
		return estimatedTimeForStart + estimatedTimeForStop
				+ estimatedTimeForAllocation + estimatedTimeForRead
				+ estimatedTimeForTranslation;
	}

	/**
	 * passage de stop vers standby: demarre le service emission
	 */
	protected ModuleActionResult duringStopToStandby(boolean forced) {
		ModuleActionResult actionResult;
		actionResult = super.duringStopToStandby(forced);
		// The parent transition runs first; the service is started only when it succeeded or the
		// transition is forced.
		if (forced || actionResult.getResult().isSuccess()) {
			// Start failures come back as a state rather than an exception; the result becomes
			// ERROR when the state reports an error and SUCCESS otherwise, with the state's
			// exception attached in both cases.
			EtatDemarrageMessageMgr etatErreur = demarrerService(forced);
			actionResult = new ModuleActionResult(this, etatErreur.isError() ? ModuleActionResult.ActionResult.ERROR
					: ModuleActionResult.ActionResult.SUCCESS, etatErreur.getException());

		}
		return actionResult;
	}

	/**
	 * passage de standby vers start: demarre l'emission des messages si
	 * le demarrage automatique est actif
	 */
	protected ModuleActionResult duringStandbyToStart(boolean forced) {
		ModuleActionResult actionResult;
		actionResult = super.duringStandbyToStart(forced);
		if (forced || actionResult.getResult().isSuccess()) {
			// The listener hears of the start before message emission is attempted, so it is
			// notified even if the auto start below fails.
			if (listener != null) {
				listener.emissionServiceStarted();
			}
			// The monitor is started before the auto-start decision so it runs whether or not
			// message emission is started.
			emissionMonitor.start();
			logger.info("duringStandbyToStart");
			try {
				// The flag file is absent, so emission starts with cause AUTO_START; otherwise an
				// emission that is still running is stopped to match the stored choice.
				if (gimeAutoStartEnabledSync()) {
					if (logger.isDebugEnabled()) {
						logger.debug("auto start message emission service");
					}
					emissionMessageMgr
							.demarrerService(EnumEmissionMessageStartCause.AUTO_START);
				} else {
					if (emissionMessageMgr.serviceIsStarted()) {
						emissionMessageMgr
								.arreterService(EnumEmissionMessageStopCause.AUTO_START_DISABLED);
					}
				}
			} catch (RuntimeException exception) {
				// A failed auto start is only reported asynchronously and logged; the transition
				// result is replaced by SUCCESS, so the module still reaches the start state.
				fireEventAsync(new EventEmetteurThrowable(this, exception,
						null));
				logger.error(
						"start emission message failed (but is marked as success)",
						exception);
				actionResult = new ModuleActionResult(
						this,
						ModuleActionResult.ActionResult.SUCCESS);
			} catch (Exception exception) {
				fireEventAsync(new EventEmetteurThrowable(this, exception,
						null));
				logger.error(
						"start emission message failed (but is marked as success)",
						exception);
				actionResult = new ModuleActionResult(
						this,
						ModuleActionResult.ActionResult.SUCCESS);
			} catch (Error error) {
				// Errors are logged and rethrown, never converted into a result.
				logger.fatal("serious problem", error);
				throw error;
			}
		}
		return actionResult;
	}

	protected ModuleActionResult duringStartToStandby(boolean forced) {
		ModuleActionResult actionResult;
		actionResult = super.duringStartToStandby(forced);
		if (forced || actionResult.getResult().isSuccess()) {
			// The monitor stops, then message emission stops with cause AUTO_STOP; the flag file
			// is untouched, so the stored auto-start choice applies again on the next standby to
			// start transition.
			emissionMonitor.stop();
			try {
				/** * Stop vers standby ne stop pas completement le service */
				emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);
				logger.info("auto stop message emission service");
			} catch (RuntimeException exception) {
				// A stop failure turns the transition into FAILED with the exception, replacing
				// the parent's result.
				actionResult = new ModuleActionResult(
						this,
						ModuleActionResult.ActionResult.FAILED, exception);
			} catch (Exception exception) {
				actionResult = new ModuleActionResult(
						this,
						ModuleActionResult.ActionResult.FAILED, exception);
			} catch (Error error) {
				logger.fatal("serious problem", error);
				throw error;
			}
		}
		// Runs whatever the outcome, even when the parent transition failed and was not forced.
		if (listener != null) {
			listener.emissionServiceStopped();
		}
		return actionResult;
	}

	protected ModuleActionResult duringStandbyToStop(boolean forced) {
		ModuleActionResult actionResult;
		actionResult = super.duringStandbyToStop(forced);
		if (forced || actionResult.getResult().isSuccess()) {
			try {
				// Tears down the pending list, persistence and transmission system; any failure
				// turns the result into FAILED.
				arreterService();
			} catch (RuntimeException exception) {
				actionResult = new ModuleActionResult(
						this,
						ModuleActionResult.ActionResult.FAILED, exception);
			} catch (Exception exception) {
				actionResult = new ModuleActionResult(
						this,
						ModuleActionResult.ActionResult.FAILED, exception);
			} catch (Error error) {
				logger.fatal("serious problem", error);
				throw error;
			}
		}
		return actionResult;
	}
	
	/**
	 * start l'emission des messages
	 */
	public void startMessageEmission(EnumEmissionMessageStartCause startCause)
			throws EmissionException {
		
		// Emission is started first, then the flag file is deleted so later standby to start
		// transitions restart emission automatically; if the start throws, the flag is left as it
		// was.
		logger.info("start message emission service");
		// demarre l'emission dans le createur de message
		emissionMessageMgr.demarrerService(startCause);
		configureAutoStart(true);
	}

	/**
	 * Returns whether the flag file actually changed: enabling deletes it (true only if it
	 * existed), disabling creates it (true only if it was absent). For example, disabling twice
	 * returns true then false. The instance lock serialises this with gimeAutoStartEnabled and
	 * perform.
	 */
	public boolean configureAutoStart(boolean serviceStartEnabled)
			throws EmissionException {
		synchronized (this) {
			final boolean flagChanged;
			final File flagFile = new File(NAME_FICHIER_FLAG_START);
			if (serviceStartEnabled) {	
				flagChanged = flagFile.delete();
			} else {
				try {
					{ // ensure runtime directory is created
						final File parent = flagFile.getParentFile();
						if (parent != null) {
							// The mkdirs result is ignored; if the directory still does not exist,
							// createNewFile throws IOException, which is wrapped as
							// EmissionException.
							parent.mkdirs();
						}
					}
					flagChanged = flagFile.createNewFile();
				} catch (IOException e) {
					throw new EmissionException(e);
				}
			}
			return flagChanged;
		}
	}

	//TODO persist in database
	public boolean gimeAutoStartEnabled() {
		// Takes the instance lock so the check cannot interleave with configureAutoStart.
		synchronized (this) {
			return gimeAutoStartEnabledSync();
		}
	}

	/**
	 * True when no flag file exists, so a runtime directory without the file means automatic
	 * start.
	 */
	private boolean gimeAutoStartEnabledSync() {
		final File flagFile = new File(NAME_FICHIER_FLAG_START);
		return !flagFile.exists();
	}

	public void cancelAutoRestart() {
		synchronized (this) {
			// Only cancels the monitor's pending restart timer; the flag file is not changed.
			emissionMonitor.cancelRestartTimer();
		}
		
	}
	
	/**
	 * arreter l'emission des messages
	 */
	public void stopMessageEmission(EnumEmissionMessageStopCause stopCause) throws EmissionException {
		// Emission is stopped first, then the flag file is created so the next standby to start
		// transition leaves emission stopped instead of restarting it.
		logger.info("stop emission message service");
		emissionMessageMgr.arreterService(stopCause);
		//to avoid autorestart
		configureAutoStart(false);
	}

	public boolean gimeMessageEmissionStarted() {
		// Delegates directly with no module-state check, unlike gimeEmissionCountAndTime.
		return emissionMessageMgr.gimeMessageEmissionServiceStarted();
	}

	public boolean gimeMessageEmissionStopped() {
		return emissionMessageMgr.gimeMessageEmissonServiceStopped();
	}

	/**
	 * demarrer le service Emission
	 */
	private EtatDemarrageMessageMgr demarrerService(boolean forced) {
		// Each step reports failure through the returned state instead of throwing; the first
		// three failures return at once, so persistence, the pending list and the transmission
		// system are not started after them.
		logger.info("demarrerService");
		IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeV2;
		IEmetteurTransmissionTimeSrv modeFastTransmissionTimeV2;
		IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeX4;
		IEmetteurTransmissionTimeSrv modeFastTransmissionTimeX4;
		try {
			// Slow and fast timing services are fetched for both transmission types; any failure
			// yields STATE_UNKNOWN_ERROR carrying the exception.
			modeSlowTransmissionTimeV2 = transmissionSystemMgr
					.getModeSlowTransmissionTimeSrv(EnumTransmissionType.FSK_38K4);
			modeFastTransmissionTimeV2 = transmissionSystemMgr
					.getModeFastTransmissionTimeSrv(EnumTransmissionType.FSK_38K4);
			modeSlowTransmissionTimeX4 = transmissionSystemMgr
					.getModeSlowTransmissionTimeSrv(EnumTransmissionType.QPSK_FSK_36K);
			modeFastTransmissionTimeX4 = transmissionSystemMgr
					.getModeFastTransmissionTimeSrv(EnumTransmissionType.QPSK_FSK_36K);
		} catch (TransmissionSystemException exception) {
			EtatDemarrageMessageMgr etatErreur = new EtatDemarrageMessageMgr(
					EnumEtatDemarrageMessageMgr.STATE_UNKNOWN_ERROR, exception);
			logger.fatal("Can't get times computation service", exception);
			return etatErreur;
		}
		// initialiser les composants de l'emission
		try {
			// The initialiser takes the QPSK_FSK_36K services first and the FSK_38K4 services
			// second, the reverse of the order they were fetched in, so the arguments must stay in
			// this order.
			createurListGroupMsg.initialiser(modeSlowTransmissionTimeX4,
					modeFastTransmissionTimeX4, modeSlowTransmissionTimeV2,
					modeFastTransmissionTimeV2);
		} catch (EmissionException exception) {
			EtatDemarrageMessageMgr etatErreur = new EtatDemarrageMessageMgr(
					EnumEtatDemarrageMessageMgr.STATE_ERROR_INITIALIZE_CREATEURMSG,
					exception);
			logger.fatal("Can't initialize ICreateurMsg", exception);
			return etatErreur;
		}
		// Loads the label configuration that listeEmissionEnAttenteMgr.initialize uses below, so
		// this step must come before the pending list is initialised.
		try {
			// initialiser le service
			this.initialisationDemarrageService();
		} catch (EmissionException exception) {
			EtatDemarrageMessageMgr etatErreur = new EtatDemarrageMessageMgr(
					EnumEtatDemarrageMessageMgr.STATE_ERROR_INITIALIZE_MESSAGEMGR,
					exception);
			logger.fatal("Can't initialize MessageMgrImpl", exception);
			return etatErreur;
		}
		// demarrer le service de persistance et recuperer l'etat du demarrage
		EtatDemarragePersistence etatErreurPersistence = emissionPersistenceMgr
				.demarrerService(forced);
		EtatDemarrageMessageMgr etatErreur;
		// The persistence start state is translated one to one into this manager's state, with any
		// unlisted value falling back to STATE_UNKNOWN_ERROR; it never aborts the sequence, so a
		// corrupted file still lets the pending list and transmission start.
		switch (etatErreurPersistence.getState()) {
		case STATE_OK:
			etatErreur = new EtatDemarrageMessageMgr(
					EnumEtatDemarrageMessageMgr.STATE_OK);
			break;
		case STATE_FILE_CORRUPTED:
			etatErreur = new EtatDemarrageMessageMgr(
					EnumEtatDemarrageMessageMgr.STATE_ERROR_PERSISTENCE_FILE_CORRUPTED);
			break;
		case STATE_WARN_NO_FILE:
			etatErreur = new EtatDemarrageMessageMgr(
					EnumEtatDemarrageMessageMgr.STATE_WARN_PERSISTENCE_NO_FILE);
			break;
		case STATE_UNKNOWN_ERROR:
			etatErreur = new EtatDemarrageMessageMgr(
					EnumEtatDemarrageMessageMgr.STATE_UNKNOWN_ERROR);
			break;
		default:
			etatErreur = new EtatDemarrageMessageMgr(
					EnumEtatDemarrageMessageMgr.STATE_UNKNOWN_ERROR);
			break;
		}

		listeEmissionEnAttenteMgr.initialize(etiquetteConfigurationTO);
		// The emission message manager is registered on the pending list before the list service
		// starts; arreterService removes it before stopping the list.
		listeEmissionEnAttenteMgr.addListener(emissionMessageMgr);
		listeEmissionEnAttenteMgr.startService();

		// demarrage du systeme de transmission
		try {
			// A transmission start failure overwrites the persistence state with
			// STATE_ERROR_START_EMETTEURMGR, so it takes precedence over any earlier warning or
			// error; both exception types are handled the same way.
			transmissionSystemMgr.demarrerService();
		} catch (TransmissionSystemException exception) {
			etatErreur = new EtatDemarrageMessageMgr(
					EnumEtatDemarrageMessageMgr.STATE_ERROR_START_EMETTEURMGR,
					exception);
		} catch (ConnexionException exception) {
			etatErreur = new EtatDemarrageMessageMgr(
					EnumEtatDemarrageMessageMgr.STATE_ERROR_START_EMETTEURMGR,
					exception);
		}
		logger.info("demarrerService. etatErreur:" + etatErreur);
		return etatErreur;
	}

	/**
	 * initialisation du service emission
	 * 
	 * @throws EmissionException
	 */
	private void initialisationDemarrageService() throws EmissionException {
		// recuperer la configuration des etiquettes depuis la configuration du
		// systeme
		try {
			// A configuration failure becomes an EmissionException, which demarrerService maps to
			// STATE_ERROR_INITIALIZE_MESSAGEMGR.
			etiquetteConfigurationTO = configurationMgr
					.gimeEtiquetteConfiguration();
		} catch (ConfigurationException exception) {
			throw new EmissionException("failed get etiquette configuration",
					exception);
		}

		emissionMessageMgr.initialiserService(etiquetteConfigurationTO);
		// Bus registration happens on every service start, after the configuration above is
		// loaded; arreterService does not remove it.
		getBusEvent().addListener(this);
	}

	/**
	 * arreter le service emission
	 * 
	 * @throws EmissionException
	 *             if problem occurs during stop of emission service
	 */
	private void arreterService() throws EmissionException {
		if (logger.isDebugEnabled()) {
			logger.debug("stop message manager service");
		}
		// Teardown mirrors demarrerService: the listener is detached, then the pending list,
		// persistence and transmission system are stopped; only transmission failures are wrapped,
		// others propagate as thrown.
		listeEmissionEnAttenteMgr.removeListener(emissionMessageMgr);

		listeEmissionEnAttenteMgr.stopService();
		emissionPersistenceMgr.arreterService();

		// arret du transmisseur
		try {
			transmissionSystemMgr.arreterService();
		} catch (TransmissionSystemException exception) {
			throw new EmissionException(exception);
		} catch (ConnexionException exception) {
			throw new EmissionException(exception);
		}
	}

	/**
	 * fermer la session de mise a jour
	 */
	public void performFermerSessionDeMiseAJour() {
		logger.info("fermerSessionDeMiseAJour");
		try {
			// If joining fails nothing was joined, so the failure is reported and rethrown without
			// leaving the transaction.
			transactionMgr.joindreTransactionCourante();
		} catch (EmissionException exception) {
			logger.fatal("failed close update session", exception);
			firePerformThrowable(exception);
			throw new SesRuntimeException(exception);
		}

		try {
			// Any failure closing the session is reported as an internal error and rethrown as
			// SesRuntimeException; the finally block leaves the transaction in every case.
			listeEmissionEnAttenteMgr.fermerSessionDeMiseAJour();
		} catch (RuntimeException exception) {
			logger.fatal("failed close update session", exception);
			firePerformThrowable(exception);
			throw new SesRuntimeException(exception);
		} catch (Exception exception) {
			logger.fatal("failed close update session", exception);
			firePerformThrowable(exception);
			throw new SesRuntimeException(exception);
		} finally {
			quitterTransactionCourante();
		}
	}

	/**
	 * Stores an emission handed over ready-made by the event; unlike the label handlers it neither
	 * builds messages nor fires a no-emission event, and only merges with or adds to the pending
	 * list.
	 */
	public void performEmission(EventEtiquetteEmission event) {
		Long transactionKey = TransactionKey.getKey();
		AbstractEmission newEmission = event.getEmission();

		try {
			// new emission is synchronize since we must compute etiquetteFinal
			// knowing all previous changes
			synchronized (mutexEmissionCreate) {
				transactionMgr.joindreTransactionCourante();
				try {
					// synchronise des deux liste d'etiquette
					listeEmissionEnAttenteMgr.lockAcces();
					try {
						ShelfLabelForJoafip etiquette = newEmission.getEtiquetteFinalState();
						EnumFamilleFirmwareEtiquette familleFirmwareEtiquette = etiquette
								.getFamilleFirmwareEtiquette();
						
						
						// The pending emission is looked up by firmware family plus label
						// identifier, both taken from the incoming emission's final label state.
						String identifiant = etiquette.getIdentiteEtiquette().donnerIdentifiant();
						AbstractEmission emission = listeEmissionEnAttenteMgr
								.gimeEmission(familleFirmwareEtiquette, identifiant);
						// Empty constraint built the same way in every handler and passed to each
						// creer call.
						final ContrainteEmission contrainte = new ContrainteEmission(
								null, 0);
						final boolean cree;
						// With nothing pending the new emission is always stored; otherwise creer
						// merges the pending one into it and its boolean result decides whether it
						// replaces the pending entry.
						if (emission == null) {
							// nouvelle creation
							cree = true;
						} else {
							// merge of newEmission and current emission
							cree = newEmission.creer(emission, (Etiquette)null,
									(Etiquette)null, contrainte);
						}
						// The transaction key is attached before storing, so the stored emission
						// carries the transaction joined above.
						if (cree) {
							// ajout la transaction couranate pour l'emission
							newEmission.addTransactionKey(transactionKey);
							//cas normal
							// traitement de la reponse de la fusion
							listeEmissionEnAttenteMgr.addOrReplaceEmission(newEmission);
						}
					} catch (EmissionException exception) {
						throw exception;
					} finally {
						// declocker la liste d'emission
						listeEmissionEnAttenteMgr.unlockAcces();
					}
				} finally {
					quitterTransactionCourante();
				}
			}
		} catch (EmissionException exception) {
			// Checked failures arrive here after the finally blocks have unlocked the list and
			// left the transaction; they are fired as an internal error and rethrown as
			// SesRuntimeException.
			firePerformThrowable(exception);
			throw new SesRuntimeException(exception);
		}
	}

	/**
	 * Handles a change from the event's reference label to the label to obtain; every failure,
	 * including label and message-building ones, leaves as
	 * SendToShelfLabelFailedEmissionRuntimeException carrying both labels, which perform turns
	 * into a send-failure event.
	 */
	public void performEtiquetteModifie(EventEtiquetteModifie event) {
		Long transactionKey = TransactionKey.getKey();
		Etiquette nouvelleEtiquette = event.getEtiquetteAObtenir();
		Etiquette ancienneEtiquette = event.getEtiquetteRef();

		// new emission is synchronize since we must compute etiquetteFinal
		// knowing all previous changes
		try {
			synchronized (mutexEmissionCreate) {
				transactionMgr.joindreTransactionCourante();
				try {
					// synchronize des deux list d'etiquette
					listeEmissionEnAttenteMgr.lockAcces();
					try {
						// Pending emissions are looked up by the new label here, whereas
						// performEmission looks them up by firmware family and identifier.
						AbstractEmission emission = listeEmissionEnAttenteMgr
								.gimeEmission(nouvelleEtiquette);
						final ContrainteEmission contrainte = new ContrainteEmission(
								null, 0);
						
						FonctionnementEtiquette fonctionnementEtiquette = nouvelleEtiquette
								.getFonctionnementEtiquette();
						String identifiantType = fonctionnementEtiquette
								.getIdentifiantTypeEtiquette();
						// The emission class is chosen from the new label's type identifier.
						AbstractEmission nouvelleEmission = HelperEmission
								.newEmission(identifiantType);

						// With nothing pending, creer builds a fresh emission from old to new
						// label and cree is forced to true; otherwise the merge result decides
						// whether anything is built or stored.
						final boolean cree;
						// creation de l'emission
						if (emission == null) {
							// nouvelle creation
							nouvelleEmission.creer(ancienneEtiquette,
									nouvelleEtiquette, contrainte);
							cree = true;
						} else {
							// merge of newEmission and current emission
							cree = nouvelleEmission.creer(emission,
									ancienneEtiquette, nouvelleEtiquette,
									contrainte);

						}
						// The source is set even when cree is false and the emission is then not
						// stored.
						nouvelleEmission.setSourceEmission(event
								.getSourceEmission());
						// Statistics below are still updated when cree is false, using this
						// emission's initial and final states, provided it has messages left or is
						// an image emission.
						if (cree) {
							// Messages are built before hasNoMoreMessageToSend is tested, so the
							// test sees the emission after message creation.
							createurListGroupMsg.creerMessage(nouvelleEmission);
							// ajout la transaction couranate pour l'emission
							nouvelleEmission.addTransactionKey(transactionKey);
							// An emission with no message left that is not an image emission is
							// not stored; a no-emission event is fired for the label pair instead,
							// while image emissions are always stored.
							if (nouvelleEmission.hasNoMoreMessageToSend()
									&& !nouvelleEmission.isEmissionImage()) {
								// cas des emissions presque identique
								// les messages pour messageFinalState et la
								// messageRefState pour la
								// nouvelle emission sont identique perform que
								// dans ce cas
								// C'est le cas si une confirmMap a ete
								// modifiee
								passePasEnEmission(ancienneEtiquette,
										nouvelleEtiquette);
							} else {
								// cas normal

								// traitement de la reponse de la fusion
								listeEmissionEnAttenteMgr
										.addOrReplaceEmission(nouvelleEmission);
							}
						}
						// TODO to review
						if (!nouvelleEmission.hasNoMoreMessageToSend()
								|| nouvelleEmission.isEmissionImage()) {
							// The etiquette has not changed if there is no more
							// message to send
							// This is the case for etiquette type that can only
							// display image
							updateStatistics(nouvelleEmission
									.getEtiquetteInitialState(),
									nouvelleEmission.getEtiquetteFinalState());
						}
					} catch (EmissionException exception) {
						throw exception;
					} catch (EtiquetteException e) {
						// Label and message-building failures are wrapped as EmissionException so
						// the single outer catch can attach both labels.
						throw new EmissionException(e);
					} catch (CreateurMessageException e) {
						throw new EmissionException(e);
					} finally {
						// declocker la liste d'emission
						listeEmissionEnAttenteMgr.unlockAcces();
					}
				} finally {
					quitterTransactionCourante();
				}
			}
		} catch (EmissionException exception) {
			throw new SendToShelfLabelFailedEmissionRuntimeException(exception,
					ancienneEtiquette, nouvelleEtiquette);
		}
	}
	
	/**
	 * Converts both label states through etiquetteMgr and applies the Etiquette comparison below;
	 * etiquetteMgr must have been set through its setter.
	 */
	public void updateStatistics(ShelfLabelForJoafip oldShelfLabel, ShelfLabelForJoafip newShelfLabel) throws EtiquetteException {
		updateStatistics(etiquetteMgr.transformShelfLabelJoafipToEtiquette(oldShelfLabel), etiquetteMgr.transformShelfLabelJoafipToEtiquette(newShelfLabel));
	}
	
	/**
	 * Fires statistic events for the update categories of template fields whose value differs
	 * between the two labels; a null old label means every field of the new label counts as
	 * changed.
	 */
	public void updateStatistics(Etiquette oldEtiquette, Etiquette newEtiquette) throws EtiquetteException {
		Map<TemplateChamp, String> templateChampNewValueMap = StatisticHelper.gimeTemplateChampValueMap( newEtiquette.getArticle() );
		
		if( oldEtiquette != null)
		{
			// Fields with equal values, or null on both sides, are dropped from the new-value map;
			// a field present only in the old label adds nothing, since only keys left in the new
			// map are counted.
			Map<TemplateChamp, String> templateChampOldValueMap = StatisticHelper.gimeTemplateChampValueMap( oldEtiquette.getArticle() );
			
			for(TemplateChamp templateChamp : templateChampOldValueMap.keySet()) {
				String oldValue = templateChampOldValueMap.get(templateChamp);
				String newValue = templateChampNewValueMap.get(templateChamp);
				
				if (oldValue==null) {
					if (newValue==null) {
						templateChampNewValueMap.remove(templateChamp);
					}
				} else if(oldValue.equals(newValue)) {
					templateChampNewValueMap.remove(templateChamp);
				}
			}
		}
	
		
		// Example: old {price '1.00', name 'A'} and new {price '1.20', name 'A'} leave only price,
		// so the set holds price's update origin; several changed fields with the same origin
		// collapse into one entry.
		Set<EnumTemplateChampUpdateCategory> updateCategorySet = new HashSet<EnumTemplateChampUpdateCategory>();
		
		for(TemplateChamp templateChamp : templateChampNewValueMap.keySet()) {
			updateCategorySet.add(templateChamp.getUpdateOrigin());
		}
		
		// When at least one category changed, one any-category event is fired, then one event per
		// distinct category; nothing is fired if no field changed.
		if (!updateCategorySet.isEmpty()) {
			fireEvent(new EventStatisticAnyCategoryUpdate(this));
			for(EnumTemplateChampUpdateCategory updateCategory :  updateCategorySet) {
				fireEvent(updateCategory.newEventStatistic(this));
			}
		}

	}
	
	public void performEtiquetteCree(EventEtiquetteCree event) {
		Long transactionKey = TransactionKey.getKey();
		logger.debug("TransactionKey:" + TransactionKey.getKey());
		Etiquette etiquette = event.getEtiquette();
		EnumShelfLabelAction typeTraitement = event.getTypeTraitement();
		logger.debug("performEtiquetteCree:" + typeTraitement);
		// Only TRANSMIT and PRINT_AND_TRANSMIT create an emission; any other action returns
		// without doing anything beyond the debug log above.
		if (EnumShelfLabelAction.TRANSMIT.equals(typeTraitement)
				|| EnumShelfLabelAction.PRINT_AND_TRANSMIT
						.equals(typeTraitement)) {
			try {
				// new element must be synchronize since it used currently
				// listEtiquette to find the messages to send
				synchronized (mutexEmissionCreate) {
					transactionMgr.joindreTransactionCourante();
					try {
						// synchronise des deux liste d'etiquette
						listeEmissionEnAttenteMgr.lockAcces();
						try {
							AbstractEmission emission = listeEmissionEnAttenteMgr
									.gimeEmission(etiquette);
							final ContrainteEmission contrainte = new ContrainteEmission(
									null, 0);
							
							FonctionnementEtiquette fonctionnementEtiquette = etiquette
									.getFonctionnementEtiquette();
							String identifiantType = fonctionnementEtiquette
									.getIdentifiantTypeEtiquette();
							// Unlike the modify and delete handlers, the event's emission source
							// is given at construction.
							AbstractEmission nouvelleEmission = HelperEmission
									.newEmission(identifiantType, event
											.getSourceEmission());
							// creation de l'emission
							if (emission == null) {
								// nouvelle creation
								nouvelleEmission.creer(null, etiquette,
										contrainte);
							} else {
								// merge of newEmission and current emission
								nouvelleEmission.creer(emission, null,
										etiquette, contrainte);
							}
							if (logger.isDebugEnabled()) {
								logger.debug("nouvelleEmission:"
										+ nouvelleEmission);
							}
							// The boolean returned by creer is not used here, so messages are
							// built and the emission is stored or reported even after a merge.
							createurListGroupMsg.creerMessage(nouvelleEmission);
							// ajout la transaction courante pour l'emission
							nouvelleEmission.addTransactionKey(transactionKey);
							// Same rule as for modification: no message left and not an image
							// emission means a no-emission event with no old label instead of a
							// stored emission.
							if (nouvelleEmission.hasNoMoreMessageToSend()
									&& !nouvelleEmission.isEmissionImage()) {
								// cas des emissions presque identique
								// les messages pour messageFinalState et la
								// messageRefState pour la
								// nouvelle emission sont identique perform que
								// dans ce cas
								// C'est le cas si une confirmMap a ete
								// modifiee
								passePasEnEmission(null, etiquette);
							} else {
								// cas normal
								// traitement de la reponse de la fusion
								listeEmissionEnAttenteMgr
										.addOrReplaceEmission(nouvelleEmission);
							}
						} finally {
							// deverrouille les deux listes d'attente
							listeEmissionEnAttenteMgr.unlockAcces();
						}
					} finally {
						quitterTransactionCourante();
					}
				}
			} catch (RuntimeException exception) {
				// Every failure, checked or not, is wrapped with a null old label and the created
				// label, for perform to report.
				throw new SendToShelfLabelFailedEmissionRuntimeException(
						exception, null, etiquette);
			} catch (Exception exception) {
				throw new SendToShelfLabelFailedEmissionRuntimeException(
						exception, null, etiquette);
			}
		}
	}

	/**
	 * Builds an emission from the deletion event's label alone, with no old label, and then
	 * reconciles it with any pending emission for that label.
	 */
	public void performEtiquetteSupprime(EventEtiquetteSupprime event) {
		Long transactionKey = TransactionKey.getKey();
		Etiquette etiquetteAObtenir = event.getEtiquette();
		try {
			// new emission is synchronize since we must compute etiquetteFinal
			// knowing all previous changes
			synchronized (mutexEmissionCreate) {
				transactionMgr.joindreTransactionCourante();
				try {
					// synchronise des deux liste d'etiquette
					listeEmissionEnAttenteMgr.lockAcces();
					try {
						AbstractEmission emission = listeEmissionEnAttenteMgr
								.gimeEmission(etiquetteAObtenir);
						final ContrainteEmission contrainte = new ContrainteEmission(
								null, 0);
						
						FonctionnementEtiquette fonctionnementEtiquette = etiquetteAObtenir
								.getFonctionnementEtiquette();
						String identifiantType = fonctionnementEtiquette
								.getIdentifiantTypeEtiquette();
						AbstractEmission nouvelleEmission = HelperEmission
								.newEmission(identifiantType);
						// The new emission is always created from scratch; any merge with the
						// pending one happens afterwards through fusionnerMessageEnAttente.
						nouvelleEmission.creer(null, etiquetteAObtenir,
								contrainte);
						createurListGroupMsg.creerMessage(nouvelleEmission);
						// ajout la transaction couranate pour l'emission
						nouvelleEmission.addTransactionKey(transactionKey);
						if (nouvelleEmission.hasNoMoreMessageToSend()
								&& !nouvelleEmission.isEmissionImage()) {
							// cas des emissions presque identique
							// les messages pour messageFinalState et la
							// messageRefState pour la
							// nouvelle emission sont identique perform que dans
							// ce cas
							// C'est le cas si une confirmMap a ete modifiee
							passePasEnEmission(null, etiquetteAObtenir);
							// In the no-message case the looked-up pending emission, not the new
							// one, is passed back to addOrReplaceEmission.
							listeEmissionEnAttenteMgr
									.addOrReplaceEmission(emission);
						} else {
							// cas normal
							if (emission == null) {
								// cas nouvelle creation
								listeEmissionEnAttenteMgr
										.addOrReplaceEmission(nouvelleEmission);
							} else {
								// merge of newEmission and current emission
								listeEmissionEnAttenteMgr
										.fusionnerMessageEnAttente(
												nouvelleEmission, emission);
								// After fusionnerMessageEnAttente has combined the new emission
								// with the pending one, the pending object is the one stored
								// again.
								listeEmissionEnAttenteMgr
										.addOrReplaceEmission(emission);
							}
						}
					} catch (CreateurMessageException e) {
						throw new EmissionException(e);
					} finally {
						// declocker la liste d'emission
						listeEmissionEnAttenteMgr.unlockAcces();
					}
				} catch (EmissionException exception) {
					// Rethrown unchanged so the finally block leaves the transaction before the
					// outer catch wraps it with the label.
					throw exception;
				} finally {
					quitterTransactionCourante();
				}
			}
		} catch (EmissionException exception) {
			throw new SendToShelfLabelFailedEmissionRuntimeException(exception,
					null, etiquetteAObtenir);
		}
	}

	private void quitterTransactionCourante() {
		try {
			// Failures to leave the transaction are logged and fired as an internal error but not
			// thrown, so calls from finally blocks never replace an exception that is already
			// propagating.
			transactionMgr.quitterTransactionCourante();
		} catch (EmissionException exception) {
			logger.error("fail quit transaction", exception);
			firePerformThrowable(exception);
		}
	}

	public EmissionCountAndTimeTO gimeEmissionCountAndTime()
			throws EmissionException {
		// Throws EmissionException unless the module's current state is START.
		assertModuleStarted();
		return emissionMessageMgr.gimeEmissionCountAndTime();
	}

	private void assertModuleStarted() throws EmissionException {
		if (!IModule.ModuleStatusState.START.equals(this.getStatus().getCurrentState())) {
			throw new EmissionException("module is not started");
		}
	}

	/**
	 * signale qu'aucune emission n'est necessaire pour les etiquettes
	 */
	private void passePasEnEmission(Etiquette ancienneEtiquette,
			Etiquette nouvelleEtiquette) throws EmissionException {
		// Identities are built only for the labels that are present, using the label configuration
		// loaded at service start; an absent label gives a null identity in the event.
		IIdentiteEtiquetteTO identiteNouvelleEtiquetteTO;
		IIdentiteEtiquetteTO identiteAncienneEtiquetteTO;
		try {
			if (nouvelleEtiquette == null) {
				identiteNouvelleEtiquetteTO = null;
			} else {
				identiteNouvelleEtiquetteTO = helperEmission
						.identiteEtiquetteTO(nouvelleEtiquette
								.getIdentiteEtiquette(), nouvelleEtiquette
								.getFonctionnementEtiquette()
								.getIdentifiantTypeEtiquette(),
								etiquetteConfigurationTO);
			}
			if (ancienneEtiquette == null) {
				identiteAncienneEtiquetteTO = null;
			} else {
				identiteAncienneEtiquetteTO = helperEmission
				.identiteEtiquetteTO(ancienneEtiquette
						.getIdentiteEtiquette(), ancienneEtiquette
						.getFonctionnementEtiquette()
						.getIdentifiantTypeEtiquette(),
						etiquetteConfigurationTO);
			}
		} catch (EmissionException exception) {
			throw new EmissionException(exception);
		}
		fireEvent(new EventPerformSansEmission(this,
				identiteAncienneEtiquetteTO, identiteNouvelleEtiquetteTO));
	}

	/**
	 * Logs an extra error when both labels exist and carry different article codes; the failure
	 * event uses the new label's article code, so nouvelEtiquette must not be null.
	 */
	private void fireEchecEnvoiSurEtiquette(Exception exception,
			Etiquette ancienneEtiquette, Etiquette nouvelEtiquette) {
		if (ancienneEtiquette != null) {
			if (!ancienneEtiquette.getCodeArticle().equals(
					nouvelEtiquette.getCodeArticle())) {
				String message = "article code differs betwen old and new ESL "
						+ ancienneEtiquette.getCodeArticle()
						+ " "
						+ nouvelEtiquette.getCodeArticle();
				logger.error(message);
			}
		}
		logger.error("failed send to ESL", exception);
		CodeArticle codeArticle = nouvelEtiquette.getCodeArticle();
		fireEvent(new EventSendToShelfLabelFailed(this,
				new SendToShelfLabelFailedException(exception, codeArticle)));
	}

	/**
	 * Logs and fires EventThrowable through fireEvent, unlike the fireEventAsync used during the
	 * standby to start transition.
	 */
	private void firePerformThrowable(Exception exception) {
		logger.error("emission service internal error", exception);
		fireEvent(new EventThrowable(this, exception));
	}

	/**
	 * Dispatches on the numeric event type under the instance lock, casting each event to the
	 * class its branch handles; unknown types are logged as warnings and ignored.
	 */
	public void perform(SesEventObject event) {
		try {
			boolean stopAllMessageEmission = false;
			synchronized (this) {
				logger.debug("perform:" + event);
				switch (event.getEventType()) {
				case 14:
					performEtiquetteCree((EventEtiquetteCree) event);
					break;
				case 15:
					performEtiquetteModifie((EventEtiquetteModifie) event);
					break;
				case 16:
					performEtiquetteSupprime((EventEtiquetteSupprime) event);
					break;
				case 24:
					performFermerSessionDeMiseAJour();
					break;
				case 52:
					performChangementPage((EventSwitchLabelPage) event);
					break;
				case 99:
					// Only records the request; the cast and the stop happen after the
					// synchronized block.
					stopAllMessageEmission = true;
					break;
				case 53:
					performEnvoieMessage((EventEmissionEnvoieMessage) event);
					break;
				case 91:
					performEmission((EventEtiquetteEmission) event);
					break;
				default:
					logger.warn("event not managed type="
							+ event.getEventType() + " event=" + event);
					break;
				}
			}
			// Runs after the synchronized block has been left; configureAutoStart then takes the
			// instance lock on its own while the flag file is written.
			if (stopAllMessageEmission) {
				//do that outside of synchronized bloc
				EventStopMessageEmission eventStopMessageEmission = (EventStopMessageEmission)event;
				EnumEmissionMessageStopCause stopCause = eventStopMessageEmission.getStopCause();
				stopMessageEmission(stopCause);
			}
		} catch (SendToShelfLabelFailedEmissionRuntimeException exception) {
			// Label failures are caught first: the wrapped cause is extracted, a send-failure
			// event naming the labels is fired, and the cause is rethrown as SesRuntimeException
			// without the generic internal-error event.
			Exception cause = (Exception) exception.getCause();
			fireEchecEnvoiSurEtiquette(cause, exception
					.getAncienneEtiquette(), exception.getNouvelEtiquette());
			throw new SesRuntimeException(cause);
		} catch (RuntimeException exception) {
			// Any other failure is logged with the event, fired as an internal error and rethrown
			// wrapped.
			logger.error("exception during process of event: " + event,
					exception);
			firePerformThrowable(exception);
			throw new SesRuntimeException(exception);
		} catch (Exception exception) {
			logger.error("exception during process of event: " + event,
					exception);
			firePerformThrowable(exception);
			throw new SesRuntimeException(exception);
		}
	}

	/**
	 * supprimer toutes les emissions de messages
	 * 
	 * @throws EmissionException
	 */
	public void supprimerToutesLesEmissions() throws EmissionException {
		// Remembers whether emission was already stopped so it is restarted at the end only if it
		// was running; for example, a running service is stopped, emptied and restarted, while a
		// stopped one stays stopped.
		boolean arrete = emissionMessageMgr.gimeMessageEmissonServiceStopped();
		
		//this stop will not stop completely the emission service
		//it will stop and then go in awaiting state
		emissionMessageMgr.arreterService(EnumEmissionMessageStopCause.AUTO_STOP);

		// Deletion runs in an exclusive transaction that is closed even if deleteAll throws; in
		// that case the restart below is skipped and emission stays stopped.
		transactionMgr.ouvrirTransactionExclusive();
		try {
			emissionDAO.deleteAll();
		} finally {
			transactionMgr.fermerTransactionExclusive();
		}

		if (!arrete) {
			emissionMessageMgr
					.demarrerService(EnumEmissionMessageStartCause.AUTO_START);
		}

	}

	protected void performEnvoieMessage(EventEmissionEnvoieMessage event)
			throws EmissionException {
		logger.info("performEnvoieMessage:" + event.getMessage());

		try {
			// Forwards the firmware family and message to the emission message manager; a failure
			// is rethrown as SesRuntimeException, which perform then reports as an internal error.
			emissionMessageMgr.demandeEnvoieMessage(event
					.getFamilleFirmwareEtiquette(), event.getMessage());
		} catch (EmissionException exception) {
			throw new SesRuntimeException(exception);
		}
	}

	protected void performChangementPage(EventSwitchLabelPage event)
			throws EmissionException {
		try {
			// Before processing an event "SwitchLabelPage",
			// check if there is a forcedLabel (from the StackSwitchLabelPageMgr)
			// and invert them if necessary :
			// Inverting means :
			// Emitting the forced label instead of the event to process
			// Adding the event in the stack
			EventSwitchLabelPage eventSwitchLabelPage = StackSwitchLabelPageMgr.getInstance()
					.gimeEventSwitchLabelPage(event);
			// A non-null result is the event to send now, possibly a different one than received;
			// null means no switch is sent, and the skip is logged unless the received page index
			// is -1.
			if (null != eventSwitchLabelPage) {
				logger.info("performChangementPage:"
						+ eventSwitchLabelPage.getIndexNumPage());
				emissionMessageMgr.demandeChangementPage(eventSwitchLabelPage
						.getIndexNumPage(), eventSwitchLabelPage
						.getDureeChangement());
			} else {
				if (-1 != event.getIndexNumPage()) {
					logger
							.info("Not switch to display label page: "
									+ event.getIndexNumPage()
									+ " because currently displayed label page has a higher priority");
				}
			}
		} catch (EmissionException exception) {
			throw new SesRuntimeException(exception);
		}
	}

	/**
	 * Declares the event classes this listener accepts from the bus; perform dispatches by numeric
	 * type code rather than by these classes.
	 */
	public boolean supports(Class<? extends SesEventObject> clazz) {
		return EventEtiquetteCree.class.isAssignableFrom(clazz)
				|| EventEtiquetteModifie.class.isAssignableFrom(clazz)
				|| EventSwitchLabelPage.class.isAssignableFrom(clazz)
				|| EventEmissionEnvoieMessage.class.isAssignableFrom(clazz)
				|| EventEtiquetteSupprime.class.isAssignableFrom(clazz)
				|| EventLotEtiquetteFinMiseAJour.class.isAssignableFrom(clazz)
				|| EventEtiquetteEmission.class.isAssignableFrom(clazz)
				|| EventStopMessageEmission.class.isAssignableFrom(clazz);
	}

	/**
	 * Setter name differs from the field; it injects the message creator used by demarrerService
	 * and the label handlers.
	 */
	public void setCreateurMsg(ICreateurListGroupMsg pCreateurListGroupMsg) {
		this.createurListGroupMsg = pCreateurListGroupMsg;
	}

	public IEmissionMessageMgr getEmissionMessageMgr() {
		return this.emissionMessageMgr;
	}

	public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
		this.etiquetteMgr = etiquetteMgr;
	}
}
