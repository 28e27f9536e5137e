/*
 * Coordinates a group of transmitter managers that are built from the stored transmission system
 * configuration, and exposes them as one transmission system in one of two exclusive uses:
 * emission or control. Starting a use rebuilds the managers and indexes them both by configuration
 * identifier and by each transmission type their model supports. Emission batches then follow a
 * fixed order: debutDeLot waits the required gap since the previous batch and records the current
 * type, sendData and startTransmission act on that type's managers, and finDeLot or annuleLot
 * reset it. Most failures end the current use on all managers before the error is rethrown. The
 * class also estimates transmission durations, derives batch limits and forwards transmitter
 * events to a single listener.
 */
package com.daldetro.transmissionsystem.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte.BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumTypeEtatFonctionnementEmetteur;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.ITransmissionSystemStateTo;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.impl.TransmissionSystemStateTo;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.emissionmessage.assistant.HelperGenerateMessageForFlexSelectProtocol;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;
import com.daldetro.peripherique.emetteur.bfsk.service.impl.EmetteurFSKMgr;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.EmetteurMixteMgr;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.EmetteurQPSKMgr;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.peripherique.emetteur.service.IEmetteurMgr;
import com.daldetro.peripherique.emetteur.service.IEmetteurMgrListener;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.service.impl.AbstractEmetteurMgr;
import com.daldetro.transmissionsystem.entite.BatchLimit;
import com.daldetro.transmissionsystem.entite.BatchLimitByTransmissiontype;
import com.daldetro.transmissionsystem.service.ICommunicationLinkTestListener;
import com.daldetro.transmissionsystem.service.IFirmwareDownloadListener;
import com.daldetro.transmissionsystem.service.ITransmissionSystemListener;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgr;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgrUseListener;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;
import com.daldetro.transmissionsystem.service.TransmissionSystemNotEnabledException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * A Spring bean that also acts as the listener of every transmitter manager it creates, so
 * transmitter callbacks arrive here and are passed on to transmissionSystemListener. Almost every
 * public operation locks on this instance, so calls that change use state or batch state are
 * serialized.
 */
public class TransmissionSystemMgr extends AbstractEventMgr implements ITransmissionSystemMgr, IEmetteurMgrListener, InitializingBean
{
	/** LOGGER */
	private static final Logger	LOGGER							= Logger.getLogger( TransmissionSystemMgr.class);

	private static final String CONFIGURATION_VALIDATION_ERROR = "configuration validation error";

	private static final String TRANSMISSION_TYPE =" transmission type";

	/**
	 * Prefix of the error raised when a manager found in a transmission type's map reports that it
	 * does not support that type; it is concatenated with the type and TRANSMISSION_TYPE to form
	 * the full message.
	 */
	private static final String DOT_NOT_SUPPORT = "dot not support ";

	/**
	 * Logged once for each manager that fails while a use is being ended on an error path; those
	 * failures are swallowed so that every manager is still asked to stop.
	 */
	private static final String STOPING_AFTER_ERROR ="stoping after error";

	//Temps entre l'émission FSK et FSK
	private static final int FSK_38K4_TO_FSK_38K4_WAIT_TIME_MS		= 3 * 1000;

	//Temps entre l'émission FSK or 8 vers QPSK or 36
	private static final int FSK_38K4_TO_QPSK_FSK_36K_WAIT_TIME_MS	= 2 * 1000;

	//Temps entre l'émission QPSK or 36 vers FSK
	private static final int QPSK_FSK_36K_TO_FSK_38K4_WAIT_TIME_MS	= 70 * 1000;

	//Temps entre l'émission QPSK or 36 et QPSK or 36
	private static final int QPSK_FSK_36K_TO_QPSK_FSK_36K_WAIT_TIME_MS	= 10 * 1000;

	/**
	 * Pattern for the timestamp at the front of the empty batch start and stop marker files: year,
	 * month and day, an underscore, hour and minute, a dash, then seconds.
	 */
	protected static final SimpleDateFormat FORMAT_DATE_DEBUT_FIN_LOT = new SimpleDateFormat("yyyyMMdd_HHmm-ss");

	//Configuration Manager
	private IConfigurationMgr configurationMgr;

	//émetteurs (numéro émetteur, transmettteur)
	private final Map<Integer, IEmetteurMgr> transmitterMgrMap = new TreeMap<Integer, IEmetteurMgr>();

	//émetteurs (Type d'émission, (numéroEmetteur, émetteur))
	private final Map<EnumTransmissionType, Map<Integer, IEmetteurMgr>> transmitterMgrByTransmissionTypeMap = new TreeMap<EnumTransmissionType, Map<Integer, IEmetteurMgr>>();

	//Utilise pour l'émission
	private boolean						utilisePourEmission;

	//Utilise pour le contrôle
	private boolean						utilisePourControle;

	/**
	 * Timing service used to estimate FSK_38K4 transmissions and wake-up time when fastMode() is
	 * true; it is also returned by getModeFastTransmissionTimeSrv for that type.
	 */
	private IEmetteurTransmissionTimeSrv modeFastTransmissionTimeForFSK38K4Srv;

	/**
	 * Timing service for FSK_38K4 estimates when fastMode() is false; returned by
	 * getModeSlowTransmissionTimeSrv for that type.
	 */
	private IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeForFSK38K4Srv;

	/**
	 * Timing service for QPSK_FSK_36K estimates in fast mode; it is the only QPSK_FSK_36K estimate
	 * that receives the caller's per-emission message maximum.
	 */
	private IEmetteurTransmissionTimeSrv modeFastTransmissionTimeForFSK36KSrv;

	/**
	 * Timing service for QPSK_FSK_36K estimates in slow mode; the estimate passes it 0 as the
	 * per-emission message maximum.
	 */
	private IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeForQPSK36KSrv;

	//Configuration des émetteurs
	private ITransmissionSystemConfigurationTO transmissionSystemConfiguration;

	//Listener
	private ITransmissionSystemListener transmissionSystemListener;

	//Listener de changement de mode
	private ITransmissionSystemMgrUseListener useForStateChangeListener;

	//Répertoire des logs
	private String telegramLogDirectoryPath;

	//Transmission en cours
	private EnumTransmissionType currentTransmissionType;

	//Transmission précédente
	private EnumTransmissionType previousTransmissionType = EnumTransmissionType.UNDEFINED;

	//Heure précédente de fin d'émission
	private long previousTransmissionEndTime = System.currentTimeMillis();

	/**
	 * Stack trace captured when a use ends; later state-check failures attach it as their
	 * technical cause so the log shows where the use was ended. It is cleared when a new use
	 * starts.
	 */
	private Exception endUseTrace;

	/**
	 * Stack trace captured when a use starts successfully; assertNotUse attaches it so a rejected
	 * second start shows where the running use began.
	 */
	private Exception startUseTrace;

	/**
	 * Batch limits per transmission type, merged from every enabled transmitter; it is rebuilt by
	 * demarrerService, by every use start and lazily by getBatchLimitByTransmissiontype.
	 */
	private BatchLimitByTransmissiontype batchLimitByTransmissiontype;

	/**
	 * Constructeur
	 */
	public TransmissionSystemMgr()
	{
		super();
	}

	/**
	 * Spring calls this after all setters have run; it fails startup with an
	 * IllegalArgumentException when any of the seven required collaborators is missing. The
	 * telegram log directory is optional, and leaving it null turns off the batch marker files.
	 */
	@Override
	public void afterPropertiesSet() throws Exception
	{
		// The base class performs its own initialization before this class checks its own
		// dependencies.
		super.afterPropertiesSet();

		Assert.notNull(configurationMgr, "configurationMgr required");

		Assert.notNull(modeFastTransmissionTimeForFSK38K4Srv, "modeFastTransmissionTimeForFSK38K4Srv required");

		Assert.notNull(modeSlowTransmissionTimeForFSK38K4Srv, "modeSlowTransmissionTimeForFSK38K4Srv required");

		Assert.notNull(modeFastTransmissionTimeForFSK36KSrv, "modeFastTransmissionTimeForFSK36KSrv required");

		Assert.notNull(modeSlowTransmissionTimeForQPSK36KSrv, "modeSlowTransmissionTimeForQPSK36KSrv required");

		Assert.notNull(useForStateChangeListener, "useForStateChangeListener required");

		Assert.notNull(transmissionSystemListener, "transmissionSystemListener required");
	}

	/**
	 * Setter accessor
	 * @param configurationMgr Configuration manager
	 */
	public void setConfigurationMgr(IConfigurationMgr configurationMgr)
	{
		this.configurationMgr = configurationMgr;
	}

	public void setModeFastTransmissionTimeForFSK38K4Srv(IEmetteurTransmissionTimeSrv modeFastTransmissionTimeForFSK38K4Srv)
	{
		this.modeFastTransmissionTimeForFSK38K4Srv = modeFastTransmissionTimeForFSK38K4Srv;
	}

	public void setModeSlowTransmissionTimeForFSK38K4Srv(IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeForFSK38K4Srv)
	{
		this.modeSlowTransmissionTimeForFSK38K4Srv = modeSlowTransmissionTimeForFSK38K4Srv;
	}

	public void setModeFastTransmissionTimeForFSK36KSrv(IEmetteurTransmissionTimeSrv modeFastTransmissionTimeForFSK36KSrv)
	{
		this.modeFastTransmissionTimeForFSK36KSrv = modeFastTransmissionTimeForFSK36KSrv;
	}

	public void setModeSlowTransmissionTimeForQPSK36KSrv(IEmetteurTransmissionTimeSrv modeSlowTransmissionTimeForQPSK36KSrv)
	{
		this.modeSlowTransmissionTimeForQPSK36KSrv = modeSlowTransmissionTimeForQPSK36KSrv;
	}

	public void setUseForStateChangeListener(ITransmissionSystemMgrUseListener useForStateChangeListener)
	{
		this.useForStateChangeListener = useForStateChangeListener;
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#setTransmissionSystemListener(com.daldetro.transmissionsystem.service.ITransmissionSystemListener)
	 */
	@Override
	public void setTransmissionSystemListener(ITransmissionSystemListener transmissionSystemListener)
	{
		this.transmissionSystemListener = transmissionSystemListener;
	}

	/**
	 * Only precomputes the batch limits from the current configuration; no transmitter manager is
	 * created and no connection is opened until a use is started.
	 */
	@Override
	public void demarrerService() throws TransmissionSystemException, ConnexionException
	{
		computeBatchLimitByTransmissiontype();
	}

	@Override
	public void arreterService() throws TransmissionSystemException, ConnexionException
	{
		// Stops and discards every manager, ignoring their errors, and clears both use flags;
		// unlike the terminer methods, it neither notifies useForStateChangeListener nor records a
		// use trace. If no use is active it does nothing.
		synchronized( this)
		{
			if( utilisePourControle || utilisePourEmission)
			{
				terminateUseIgnoreError();

				utilisePourControle = false;

				utilisePourEmission = false;
			}
		}
	}

	/**
	 * Starts emission on every configured transmitter. The flag is set only after all managers
	 * have accepted emission use, so a failed start leaves the system unused.
	 */
	@Override
	public void debuterUtilisationPourEmission( boolean waitBigTelegramTransmissionTime) throws TransmissionSystemException, ConnexionException
	{
		synchronized( this)
		{
			// Refuses to start while any use is active, including a control use; the error carries
			// the trace of the running use's start.
			assertNotUse();

			// Replaces the manager set with fresh managers built from the configuration as it is
			// stored now, so configuration changes take effect at this point.
			createInitializedTransmitters();

			try
			{
				for( final IEmetteurMgr emetteurMgr : transmitterMgrMap.values())
				{
					// The managers are started in ascending identifier order because the map is a
					// TreeMap; the first failure stops the loop.
					emetteurMgr.debuterUtilisationPourEmission( waitBigTelegramTransmissionTime);
				}
			}
			catch( final ConnexionException exception)
			{
				// Every registered manager, whether or not it had already been started, is told to
				// end emission with the failure as the cause, and then the connection error is
				// rethrown unchanged.
				terminerUtilisationPourEmissionInternal( exception);
				throw exception;
			}
			catch( final EmetteurException exception)
			{
				terminerUtilisationPourEmissionInternal( exception);
				throw new TransmissionSystemException( exception);
			}

			// The listener is notified before the flag is set; if the listener throws, the
			// managers are already in emission use but the flag stays false.
			useForStateChangeListener.useForEmissionStarted();

			utilisePourEmission = true;

			// Creating the trace exception only records the current stack for later diagnostics;
			// it is never thrown.
			startUseTrace = new SesTechnicalException( "start use for emission trace");

			endUseTrace = null;
		}
	}

	/**
	 * Ends emission on an error path. Every manager receives the cause, and its own failures are
	 * logged and ignored so one faulty transmitter cannot prevent the others from stopping. The
	 * managers' services keep running and stay in the maps until the next use start or
	 * arreterService stops them.
	 */
	private void terminerUtilisationPourEmissionInternal( Throwable throwableCause)
	{
		for( final IEmetteurMgr emetteurMgr : transmitterMgrMap.values())
		{
			try
			{
				emetteurMgr.terminerUtilisationPourEmission( throwableCause);
			}
			catch( final EmetteurException exception)
			{
				LOGGER.warn( STOPING_AFTER_ERROR, exception);
			}
			catch( ConnexionException exception)
			{
				LOGGER.warn( STOPING_AFTER_ERROR, exception);
			}
		}

		utilisePourEmission = false;

		useForStateChangeListener.useForEmissionStopped();

		endUseTrace = new SesTechnicalException( "end of use for emission");

		startUseTrace = null;
	}

	/**
	 * Normal end of emission. Every manager is asked to end emission, the use state is cleared and
	 * the listener is notified, and then all manager services are stopped and both maps are
	 * emptied. The first transmitter failure is reported only after this cleanup.
	 */
	@Override
	public void terminerUtilisationPourEmission() throws TransmissionSystemException, ConnexionException
	{
		synchronized( this)
		{
			//Exception levée finalement
			EmetteurException firstException = null;

			// Passes only in emission use without control use; otherwise the error carries the end
			// trace when the last use has ended, or else the start trace.
			assertUseForEmission();

			for( final IEmetteurMgr emetteurMgr : transmitterMgrMap.values())
			{
				try
				{
					// A null cause tells the manager this is a normal end rather than a failure.
					emetteurMgr.terminerUtilisationPourEmission( null);
				}
				catch( final EmetteurException exception)
				{
					// Only the first failure is rethrown; later failures are only logged, and
					// every manager is still asked to stop.
					if( firstException == null)
					{
						firstException = exception;
					}

					LOGGER.warn( "terminating use for transmission", exception);
				}
			}

			utilisePourEmission = false;

			useForStateChangeListener.useForEmissionStopped();

			endUseTrace = new SesTechnicalException( "end of use for emission");

			startUseTrace = null;

			// When a transmitter failed, services are stopped without letting a second error hide
			// the first, and that first error is what the caller receives.
			if( firstException != null)
			{
				terminateUseIgnoreError();

				throw new TransmissionSystemException( firstException);
			}

			// On the success path, errors from stopping services propagate to the caller, although
			// the maps are emptied either way.
			terminateUse();
		}
	}

	/**
	 * Stops services and empties the maps, logging any failure. The maps are still cleared because
	 * terminateUse clears them before it throws.
	 */
	private void terminateUseIgnoreError()
	{
		try
		{
			terminateUse();
		}
		catch( TransmissionSystemException exception)
		{
			LOGGER.warn( "terminating use", exception);
		}
		catch( ConnexionException exception)
		{
			LOGGER.warn( "terminating use", exception);
		}
	}

	/**
	 * Control counterpart of debuterUtilisationPourEmission: it rebuilds the managers, puts each
	 * into control use in identifier order, and on a failure ends control on all of them before
	 * rethrowing.
	 */
	@Override
	public void debuterUtilisationPourControle() throws TransmissionSystemException, ConnexionException
	{
		synchronized( this)
		{
			assertNotUse();

			createInitializedTransmitters();

			try
			{
				for( final IEmetteurMgr emetteurMgr : transmitterMgrMap.values())
				{
					emetteurMgr.debuterUtilisationPourControle();
				}
			}
			catch( final ConnexionException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw exception;
			}
			catch( final EmetteurException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw new TransmissionSystemException( exception);
			}

			useForStateChangeListener.useForControlStarted();

			utilisePourControle = true;

			startUseTrace = new SesTechnicalException( "start use for control trace");

			endUseTrace = null;
		}
	}

	/**
	 * Ends control use on every manager after a failure, logging and ignoring each manager's own
	 * errors. As in the emission case, services keep running until the next use start or
	 * arreterService.
	 */
	private void terminerUtilisationPourControleInternal( Throwable throwableCause)
	{
		for( final IEmetteurMgr emetteurMgr : transmitterMgrMap.values())
		{
			try
			{
				emetteurMgr.terminerUtilisationPourControle( throwableCause);
			}
			catch( final EmetteurException exception)
			{
				LOGGER.warn( STOPING_AFTER_ERROR, exception);
			}
			catch( ConnexionException exception)
			{
				LOGGER.warn( STOPING_AFTER_ERROR, exception);
			}
		}

		utilisePourControle = false;

		endUseTrace = new SesTechnicalException( "end of use fo control");

		useForStateChangeListener.useForControlStopped();
	}

	/**
	 * Normal end of control use. It keeps the first transmitter failure, clears the flag and
	 * notifies the listener, then stops services and empties the maps before rethrowing that first
	 * failure wrapped.
	 */
	@Override
	public void terminerUtilisationPourControle() throws TransmissionSystemException, ConnexionException
	{
		synchronized( this)
		{
			//Exception levée finalement
			EmetteurException firstException = null;

			assertUseForControl();

			for( final IEmetteurMgr emetteurMgr : transmitterMgrMap.values())
			{
				try
				{
					emetteurMgr.terminerUtilisationPourControle( null);
				}
				catch( final EmetteurException exception)
				{
					if( firstException == null)
					{
						firstException = exception;
					}
					LOGGER.warn( "terminating use for control", exception);
				}
			}

			utilisePourControle = false;

			endUseTrace = new SesTechnicalException( "end of use fo control");

			useForStateChangeListener.useForControlStopped();

			if( firstException != null)
			{
				terminateUseIgnoreError();

				throw new TransmissionSystemException( firstException);
			}

			terminateUse();
		}
	}

	/**
	 * Reloads the configuration and returns the union of the transmission types supported by the
	 * models of enabled transmitters. The reloaded configuration replaces the shared field, so
	 * fastMode and the duration estimates then use it. For example, a model that lists FSK_38K4
	 * together with another model that lists FSK_38K4 and QPSK_FSK_36K yield a set holding both
	 * types, each once.
	 */
	@Override
	public Set<EnumTransmissionType> gimeTransmissionTypeSet() throws TransmissionSystemException
	{
		final Set<EnumTransmissionType> transmissionTypeSet = new HashSet<EnumTransmissionType>();

		try
		{
			transmissionSystemConfiguration = configurationMgr.gimeTransmissionSystemConfiguration();

			// A missing configuration is an error, not an empty result.
			if( transmissionSystemConfiguration == null)
			{
				throw new TransmissionSystemException( "no transmission system configuration set");
			}

		}
		catch( final ConfigurationException exception)
		{
			throw new TransmissionSystemException( "get transmission system configuration problem", exception);
		}

		for( final IEmetteurConfigurationTO emetteurConfiguration : transmissionSystemConfiguration.transmitterConfigurationCollection())
		{
			final EnumTransmitterModel transmitterModel = emetteurConfiguration.getTransmitterModel();

			final EnumTransmissionType[] supportedTransmissionType = transmitterModel.getSupportedTransmissionType();

			for( final EnumTransmissionType transmissionType : supportedTransmissionType)
			{
				// Disabled transmitters contribute no types; their models' type lists are still
				// walked, but nothing is added.
				if( emetteurConfiguration.isConfigurationEnabled())
				{
					switch( transmissionType)
					{
						case FSK_38K4:
						case QPSK_FSK_36K:
							transmissionTypeSet.add( transmissionType);
							break;

						// Any type other than the two handled here, UNDEFINED included, aborts the
						// whole call if an enabled model lists it.
						default:
							throw new TransmissionSystemException( "unknow transmission type " + transmissionType);
					}
				}
			}
		}

		return transmissionTypeSet;
	}

	private void assertUseForControl() throws TransmissionSystemException
	{
		// Requires the control flag to be set and the emission flag to be clear. The attached
		// trace is the end trace when a use has ended since the last start, otherwise the start
		// trace.
		if( !utilisePourControle || utilisePourEmission)
		{
			throw createTransmissionSystemException( "not use for control", endUseTrace == null ? startUseTrace : endUseTrace);
		}
	}

	private void assertUseForEmission() throws TransmissionSystemException
	{
		// Requires the emission flag to be set and the control flag to be clear, with the same
		// choice of attached trace as assertUseForControl.
		if( utilisePourControle || !utilisePourEmission)
		{
			throw createTransmissionSystemException( "not use for emission", endUseTrace == null ? startUseTrace : endUseTrace);
		}
	}

	private void assertUseForControlOrEmission() throws TransmissionSystemException
	{
		// Accepts either use. The attached trace is the end of the last use, which is null if no
		// use has ended since the last start.
		if( !(utilisePourControle || utilisePourEmission))
		{
			throw createTransmissionSystemException( "not use for emission or control", endUseTrace);
		}
	}

	private void assertNotUse() throws TransmissionSystemException
	{
		// Rejects any active use and attaches the start trace of the running use.
		if( utilisePourControle || utilisePourEmission)
		{
			throw createTransmissionSystemException( "use for emission or for control", startUseTrace);
		}
	}

	/**
	 * Wraps a state-check failure so that the captured start or end stack travels with it as its
	 * technical cause.
	 */
	private TransmissionSystemException createTransmissionSystemException( String message, Exception useTrace)
	{
		final TransmissionSystemException exception = new TransmissionSystemException( message);
		exception.setTechnicalCause( useTrace);
		return exception;
	}

	/**
	 * Rebuilds the manager set from the configuration. For each enabled transmitter it merges the
	 * batch limits, creates and wires a manager, registers it and then starts its service. If a
	 * manager fails to start, all managers registered so far are stopped and the maps are emptied
	 * before the error is rethrown.
	 */
	private void createInitializedTransmitters() throws TransmissionSystemException, ConnexionException
	{
		// Limits are recomputed from scratch so that transmitters disabled since the previous
		// computation no longer contribute.
		batchLimitByTransmissiontype = new BatchLimitByTransmissiontype();

		transmissionSystemConfiguration = gimeTransmissionSystemConfiguration();

		final Collection<IEmetteurConfigurationTO> transmitterConfigurationCollection = transmissionSystemConfiguration.transmitterConfigurationCollection();

		try
		{
			int transmitterEnabledCount = 0;

			// Managers left by a use that ended on an error path are stopped here, and both maps
			// are emptied before the new managers are registered.
			terminateUseIgnoreError();
			for( final IEmetteurConfigurationTO emetteurConfiguration : transmitterConfigurationCollection)
			{
				final int identifier = emetteurConfiguration.getIdentifier();

				final EnumTransmitterModel transmitterModel = emetteurConfiguration.getTransmitterModel();

				if( emetteurConfiguration.isConfigurationEnabled())
				{
					// Each enabled transmitter yields one or two limits, and addOrUpdate folds
					// them into the per-type limits shared by all transmitters.
					final List<BatchLimit> batchLimitList = gimeBatchLimit( transmitterModel, emetteurConfiguration);

					for( final BatchLimit batchLimit : batchLimitList)
					{
						batchLimitByTransmissiontype.addOrUpdate( batchLimit);
					}

					transmitterEnabledCount++;

					final AbstractEmetteurMgr emetteurMgr = createEmetteurMgr( transmitterModel);

					emetteurMgr.setBusEvent( busEvent);

					// The manager is registered before its service starts, so the cleanup in the
					// catch blocks also stops a manager whose own start failed.
					addEmetteurMgr( transmitterModel, identifier, emetteurMgr);

					// Makes this object receive the manager's callbacks; they are forwarded to
					// transmissionSystemListener.
					emetteurMgr.setListener( this);

					emetteurMgr.setRepertoireLogTelegramme( telegramLogDirectoryPath);

					// The manager receives its own configuration entry only at this point; until
					// then it is wired but not running.
					emetteurMgr.demarrerService( emetteurConfiguration);
				}
			}

			// The count only covers enabled entries, so a configuration whose transmitters are all
			// disabled fails here after building no managers.
			if( transmitterEnabledCount == 0)
			{
				throw new TransmissionSystemNotEnabledException( "no transmitter enabled in configuration");
			}
		}
		catch( EmetteurException exception)
		{
			terminateUseIgnoreError();
			throw new TransmissionSystemException( exception);
		}
		catch( ConnexionException exception)
		{
			terminateUseIgnoreError();
			throw exception;
		}
	}

	/**
	 * Builds the batch limits of one transmitter from its model. Durations are configured in
	 * minutes and converted to milliseconds in int arithmetic, for example 5 minutes becomes 5 *
	 * 60 * 1000 = 300000 ms, so values above 35791 minutes overflow. Integer.MAX_VALUE marks a
	 * dimension that has no limit.
	 */
	private List<BatchLimit> gimeBatchLimit( EnumTransmitterModel transmitterModel, IEmetteurConfigurationTO emetteurConfiguration) throws TransmissionSystemException
	{
		int maxBatchDataSize;
		BatchLimit batchLimit;
		final List<BatchLimit> list = new ArrayList<BatchLimit>( 2);

		AbstractBufferEmetteurConfigurationTO abstractEmetteurConfiguration;

		int maxBatchDuration;

		switch( transmitterModel)
		{
			case FSK_38K4:
				// The configuration must be an EmetteurFSKConfigurationTO for this model,
				// otherwise the cast throws ClassCastException. The limit is on data size only,
				// taken from the maximum telegram size.
				maxBatchDataSize = (( EmetteurFSKConfigurationTO) emetteurConfiguration).getTailleMaximumTelegramme();

				batchLimit = new BatchLimit( EnumTransmissionType.FSK_38K4, maxBatchDataSize, Integer.MAX_VALUE);

				list.add( batchLimit);
				break;

			case QPSK_FSK_36K:
				abstractEmetteurConfiguration = (AbstractBufferEmetteurConfigurationTO) emetteurConfiguration;
				// For this model the limit is on duration only, taken from the configured maximum
				// batch duration.
				maxBatchDuration = abstractEmetteurConfiguration.getDureeMaxLotEnMinutes() * 60 * 1000;
				batchLimit = new BatchLimit( EnumTransmissionType.QPSK_FSK_36K, Integer.MAX_VALUE, maxBatchDuration);

				list.add( batchLimit);
				break;

			case QPSK_FSK_36K_AND_FSK_38K4:
				abstractEmetteurConfiguration = (AbstractBufferEmetteurConfigurationTO) emetteurConfiguration;
				// A mixed transmitter yields two limits: the FSK_38K4 duration comes from the V2
				// batch duration and the QPSK_FSK_36K duration from the main batch duration.
				final int maxV2BatchDuration = abstractEmetteurConfiguration.getDureeMaxLotV2EnMinutes() * 60 * 1000;
				final int maxV4BatchDuration = abstractEmetteurConfiguration.getDureeMaxLotEnMinutes() * 60 * 1000;

				batchLimit = new BatchLimit( EnumTransmissionType.FSK_38K4, Integer.MAX_VALUE, maxV2BatchDuration);
				list.add( batchLimit);

				batchLimit = new BatchLimit( EnumTransmissionType.QPSK_FSK_36K, Integer.MAX_VALUE, maxV4BatchDuration);
				list.add( batchLimit);
				break;

			default:
				throw new TransmissionSystemException( transmitterModel + " is unknown transmitter model");
		}
		return list;
	}

	/**
	 * Maps a transmitter model to a new, unstarted manager. Being protected, it can be overridden
	 * to supply other manager types. An unsupported model raises a very-high-severity runtime
	 * transmitter error.
	 */
	protected AbstractEmetteurMgr createEmetteurMgr( final EnumTransmitterModel transmitterModel) throws EmetteurException
	{
		final String message;

		switch( transmitterModel)
		{
			case FSK_38K4:
				return new EmetteurFSKMgr();

			case QPSK_FSK_36K:
				return new EmetteurQPSKMgr();

			case QPSK_FSK_36K_AND_FSK_38K4:
				return new EmetteurMixteMgr();

			default:
				message = "unsupported transmitter model " + transmitterModel;
				throw new EmetteurException( message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);

		}
	}

	/**
	 * Reads the configuration from the configuration manager on each call without storing it in
	 * the shared field, unlike gimeTransmissionTypeSet and the use starts.
	 */
	@Override
	public ITransmissionSystemConfigurationTO gimeTransmissionSystemConfiguration() throws TransmissionSystemException
	{
		try
		{
			return configurationMgr.gimeTransmissionSystemConfiguration();
		}
		catch( final ConfigurationException exception)
		{
			throw new TransmissionSystemException( "get transmission system configuration problem", exception);
		}
	}

	/**
	 * Stores a new configuration through the configuration manager, which requires an
	 * AbstractConfiguration. Any failure, including a failed cast, is wrapped. Running managers
	 * are not rebuilt, so the change applies only after the configuration is next loaded.
	 */
	@Override
	public void setTransmissionSystemConfiguration( ITransmissionSystemConfigurationTO configuration) throws TransmissionSystemException
	{
		try
		{
			configurationMgr.modifierConfiguration(( AbstractConfiguration) configuration);
		}
		catch( final Exception exception)
		{
			throw new TransmissionSystemException( exception);
		}
	}

	private void addEmetteurMgr( EnumTransmitterModel transmitterModel, int identifier, IEmetteurMgr emetteurMgr)
	{
		// A second manager with the same identifier replaces the first in both indexes.
		transmitterMgrMap.put( Integer.valueOf( identifier), emetteurMgr);

		final EnumTransmissionType[] supportedTransmissionType = transmitterModel.getSupportedTransmissionType();

		// The same manager instance goes into the inner map of every type its model supports, so a
		// mixed transmitter receives calls for both types.
		for( final EnumTransmissionType transmissionType : supportedTransmissionType)
		{
			Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionTypeMap.get( transmissionType);

			if( map == null)
			{
				map = new TreeMap<Integer, IEmetteurMgr>();

				transmitterMgrByTransmissionTypeMap.put( transmissionType, map);
			}
			map.put( Integer.valueOf( identifier), emetteurMgr);
		}
	}

	/**
	 * Stops every manager's service, keeping the first error of each kind, and then empties both
	 * maps even if some stops failed. When both kinds of error occurred, the transmitter error is
	 * the one thrown.
	 */
	private void terminateUse() throws TransmissionSystemException, ConnexionException
	{
		EmetteurException firstEmetteurException = null;

		ConnexionException firstConnexionException = null;

		for( final IEmetteurMgr emetteurMgr : transmitterMgrMap.values())
		{
			try
			{
				emetteurMgr.arreterService();
			}
			catch( final EmetteurException exception)
			{
				LOGGER.warn( "terminating usage", exception);
				if( firstEmetteurException == null)
				{
					firstEmetteurException = exception;
				}
			}
			catch( final ConnexionException exception)
			{
				LOGGER.warn( "terminating usage", exception);
				if( firstConnexionException == null)
				{
					firstConnexionException = exception;
				}
			}
		}

		transmitterMgrMap.clear();
		transmitterMgrByTransmissionTypeMap.clear();

		if( firstEmetteurException != null)
		{
			throw new TransmissionSystemException( firstEmetteurException);
		}

		if( firstConnexionException != null)
		{
			throw firstConnexionException;
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#transmissionTime(EnumTransmissionType, long, int, int, int, int)
	 */
	@Override
	public long transmissionTime( EnumTransmissionType transmissionType, long totalDataTransmissionTime, int totalDataLength, int totalNumberOfMessage, int numberOfInjectedMessage,
			int numberMaxMessageForOneEmission) throws TransmissionSystemException
	{
		final long transmissionTime;

		// Dispatches to the per-type estimate; any other type, such as UNDEFINED, is rejected.
		// Both estimates read the shared configuration field, so it must already have been loaded
		// by demarrerService, gimeTransmissionTypeSet or a use start.
		switch( transmissionType)
		{
			case FSK_38K4:
				transmissionTime = transmissionTimeFSK38K4( totalDataTransmissionTime, totalDataLength, numberOfInjectedMessage, numberMaxMessageForOneEmission);
				break;

			case QPSK_FSK_36K:
				transmissionTime = transmissionTimeQPSKFSK36K( totalDataTransmissionTime, totalDataLength, numberOfInjectedMessage, numberMaxMessageForOneEmission);
				break;

			default:
				throw new TransmissionSystemException( "unknow transmission type " + transmissionType);
		}

		return transmissionTime;
	}

	/**
	 * Sums, over the enabled transmitters configured for FSK_38K4, the wake-up time of each
	 * injected message plus the data time, and doubles a transmitter's share unless it is
	 * mono-loop. For example, a wake-up of 100 ms, 3 injected messages and 5000 ms of data give
	 * 5300 ms per loop, and 10600 ms when not mono-loop.
	 */
	private long transmissionTimeFSK38K4( long totalDataTransmissionTime, int totalDataLength, int numberOfInjectedMessage, int numberMaxMessageForOneEmission)
			throws TransmissionSystemException
	{
		long dataTransmissionTime;

		final Collection<IEmetteurConfigurationTO> transmiterConfigurationCollection = transmissionSystemConfiguration
				.transmitterConfigurationCollection( EnumTransmissionType.FSK_38K4);

		long totalTransmissionTime = 0;

		for( final IEmetteurConfigurationTO emetteurConfiguration : transmiterConfigurationCollection)
		{
			if( emetteurConfiguration.isConfigurationEnabled())
			{
				final IEmetteurTransmissionTimeSrv emetteurTransmissionTimeSrv;

				final long wakeUpTime;

				// Mode only selects which timing service is used; the wake-up time is then read
				// from that service in the same way in both branches.
				if( fastMode())
				{
					emetteurTransmissionTimeSrv = modeFastTransmissionTimeForFSK38K4Srv;
					wakeUpTime = emetteurTransmissionTimeSrv.wakeupTime();
				}
				else
				{
					emetteurTransmissionTimeSrv = modeSlowTransmissionTimeForFSK38K4Srv;
					wakeUpTime = emetteurTransmissionTimeSrv.wakeupTime();
				}

				boolean monoBoucle;

				switch( emetteurConfiguration.getTransmitterModel())
				{
					case FSK_38K4:
						final EmetteurFSKConfigurationTO emetteurFSKConfiguration = (EmetteurFSKConfigurationTO) emetteurConfiguration;

						final int tailleMaximumTelegramme = emetteurFSKConfiguration.getTailleMaximumTelegramme();

						monoBoucle = emetteurFSKConfiguration.isMonoBoucle();

						// A plain FSK transmitter is estimated by length, bounded by its maximum
						// telegram size.
						dataTransmissionTime = emetteurTransmissionTimeSrv.grandTotalTransmissionTimeMaxByLength(
								totalDataTransmissionTime,
								totalDataLength,
								tailleMaximumTelegramme,
								numberMaxMessageForOneEmission);
						break;

					case QPSK_FSK_36K_AND_FSK_38K4:
						final BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO emetteurQpskFskConfiguration = (BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO) emetteurConfiguration;

						// A mixed transmitter counts as mono-loop when either its defined or its
						// random mono-loop flag is set.
						monoBoucle = emetteurQpskFskConfiguration.isMonoBoucleDefinie() || emetteurQpskFskConfiguration.isMonoBoucleAleatoire();

						// The minute value is multiplied in int before being widened to long, so
						// the same overflow range as in gimeBatchLimit applies.
						final long maxBatchTransmissionTime = emetteurQpskFskConfiguration.getDureeMaxLotV2EnMinutes() * 60 * 1000;

						// A mixed transmitter is estimated by time, bounded by its V2 batch
						// duration.
						dataTransmissionTime = emetteurTransmissionTimeSrv.grandTotalTransmissionTimeMaxByTime(
								totalDataTransmissionTime,
								totalDataLength,
								maxBatchTransmissionTime,
								numberMaxMessageForOneEmission);
						break;

					default:
						throw new TransmissionSystemException( "unknow transmission model " + emetteurConfiguration.getTransmitterModel() + " for the FSK transmission time");
				}

				// The wake-up cost is charged once per injected message, not per telegram.
				final long oneLoopTransmissionTime = numberOfInjectedMessage * wakeUpTime + dataTransmissionTime;

				// A transmitter that is not mono-loop is counted for two loops, hence the
				// doubling.
				totalTransmissionTime += monoBoucle == true ? oneLoopTransmissionTime : oneLoopTransmissionTime * 2;

			}
		}
		return totalTransmissionTime;
	}

	/**
	 * Estimate for QPSK_FSK_36K, built the same way as the FSK_38K4 one: per enabled transmitter,
	 * wake-up time multiplied by the injected message count plus the data time bounded by the
	 * maximum batch duration, doubled when the transmitter is not mono-loop. Every entry is cast
	 * to the buffer configuration type.
	 */
	private long transmissionTimeQPSKFSK36K( long totalDataTransmissionTime, int totalDataLength, int numberOfInjectedMessage, int numberMaxMessageForOneEmission)
			throws TransmissionSystemException
	{
		long dataTransmissionTime;

		final Collection<IEmetteurConfigurationTO> transmiterConfigurationCollection = transmissionSystemConfiguration
				.transmitterConfigurationCollection( EnumTransmissionType.QPSK_FSK_36K);

		long totalTransmissionTime = 0;

		for( final IEmetteurConfigurationTO emetteurConfiguration : transmiterConfigurationCollection)
		{
			if( emetteurConfiguration.isConfigurationEnabled())
			{
				final AbstractBufferEmetteurConfigurationTO bufferEmetteurQPSKConfiguration = (AbstractBufferEmetteurConfigurationTO) emetteurConfiguration;

				//chaque séquence de message dure dureeMaxLot minutes.
				final long maxBatchTransmissionTime = bufferEmetteurQPSKConfiguration.getDureeMaxLotEnMinutes() * 60 * 1000;

				long wakeUpTime;

				if( fastMode())
				{
					final IEmetteurTransmissionTimeSrv emetteurTransmissionTimeSrv = modeFastTransmissionTimeForFSK36KSrv;

					wakeUpTime = emetteurTransmissionTimeSrv.wakeupTime();

					dataTransmissionTime = emetteurTransmissionTimeSrv.grandTotalTransmissionTimeMaxByTime(
							totalDataTransmissionTime,
							totalDataLength,
							maxBatchTransmissionTime,
							numberMaxMessageForOneEmission);
				}
				else
				{
					final IEmetteurTransmissionTimeSrv emetteurTransmissionTimeSrv = modeSlowTransmissionTimeForQPSK36KSrv;

					wakeUpTime = emetteurTransmissionTimeSrv.wakeupTime();

					// In slow mode the per-emission message maximum passed to the timing service
					// is 0 instead of the caller's value.
					dataTransmissionTime = emetteurTransmissionTimeSrv.grandTotalTransmissionTimeMaxByTime(
							totalDataTransmissionTime,
							totalDataLength,
							maxBatchTransmissionTime,
							0);
				}
				final long transmissionTime = numberOfInjectedMessage * wakeUpTime + dataTransmissionTime;
				// Either mono-loop flag, random or defined, removes the doubling.
				final boolean monoBoucle = bufferEmetteurQPSKConfiguration.isMonoBoucleAleatoire() || bufferEmetteurQPSKConfiguration.isMonoBoucleDefinie();

				totalTransmissionTime += monoBoucle == true ? transmissionTime : transmissionTime * 2;

			}
		}
		return totalTransmissionTime;
	}

	@Override
	public boolean demarrerEmissionContinue( int identifier, int numeroBoucle, EnumTransmissionType transmissionType) throws TransmissionSystemException, ConnexionException
	{
		// Control use only. An unknown identifier or a transmitter that does not support the type
		// returns false without contacting any transmitter. A transmitter failure ends control use
		// on all managers before the error is rethrown.
		synchronized( this)
		{
			boolean state;

			assertUseForControl();

			try
			{
				final IEmetteurMgr emetteurMgr = transmitterMgrMap.get( Integer.valueOf( identifier));

				if( emetteurMgr == null || !emetteurMgr.supportTransmissiontype( transmissionType))
				{
					state = false;
				}
				else
				{
					state = emetteurMgr.demarrerEmissionContinue( numeroBoucle, transmissionType);
				}
			}
			catch( final ConnexionException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw exception;
			}
			catch( final EmetteurException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw new TransmissionSystemException( exception);
			}
			return state;
		}
	}

	@Override
	public boolean demarrerEmissionContinue( int identifier, int numeroEmetteur, int numeroGroupe, EnumTransmissionType transmissionType) throws TransmissionSystemException,
			ConnexionException
	{
		// Same contract as the loop overload, but it addresses a transmitter number and group
		// instead of a loop number.
		synchronized( this)
		{
			boolean state;

			assertUseForControl();

			try
			{
				final IEmetteurMgr emetteurMgr = transmitterMgrMap.get( Integer.valueOf( identifier));

				if( emetteurMgr != null && emetteurMgr.supportTransmissiontype( transmissionType))
				{
					state = emetteurMgr.demarrerEmissionContinue( numeroEmetteur, numeroGroupe, transmissionType);
				}
				else
				{
					state = false;
				}
			}
			catch( final ConnexionException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw exception;
			}
			catch( final EmetteurException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw new TransmissionSystemException( exception);
			}
			return state;
		}
	}

	@Override
	public boolean arreterEmissionContinue( int identifier, int numeroEmetteur) throws TransmissionSystemException, ConnexionException
	{
		// Stops a continuous emission in control use. An unknown identifier returns false; no
		// transmission type check is made before calling the manager.
		synchronized( this)
		{
			boolean state;

			assertUseForControl();

			try
			{
				final IEmetteurMgr emetteurMgr = transmitterMgrMap.get( Integer.valueOf( identifier));
				if( emetteurMgr == null)
				{
					state = false;
				}
				else
				{
					state = emetteurMgr.arreterEmissionContinue( numeroEmetteur);
				}
			}
			catch( final ConnexionException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw exception;
			}
			catch( final EmetteurException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw new TransmissionSystemException( exception);
			}

			return state;
		}
	}

	@Override
	public boolean communicationLinkTestStart( int identifier, int transmitterNumber, boolean rs232Only, boolean fiberRadioTest, ICommunicationLinkTestListener listener)
			throws TransmissionSystemException, ConnexionException
	{
		// Starts a link test on one transmitter in control use. The result is false for an unknown
		// identifier, otherwise it is whatever the manager reports. A failure ends control use on
		// all managers.
		synchronized( this)
		{
			boolean supportedAndStarted;

			assertUseForControl();

			try
			{
				final IEmetteurMgr emetteurMgr = transmitterMgrMap.get( Integer.valueOf( identifier));
				if( emetteurMgr == null)
				{
					supportedAndStarted = false;
				}
				else
				{
					supportedAndStarted = emetteurMgr.communicationLinkTestStart( transmitterNumber, rs232Only, fiberRadioTest, listener);
				}
			}
			catch( final ConnexionException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw exception;
			}
			catch( final EmetteurException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw new TransmissionSystemException( exception);
			}
			return supportedAndStarted;
		}
	}

	@Override
	public void communicationLinkTestStop( int identifier) throws TransmissionSystemException
	{
		// Unknown identifiers are ignored. Unlike the other control operations, a failure here is
		// only wrapped and control use stays active.
		synchronized( this)
		{
			assertUseForControl();

			final IEmetteurMgr emetteurMgr = transmitterMgrMap.get( Integer.valueOf( identifier));
			if( emetteurMgr != null)
			{
				try
				{
					emetteurMgr.communicationLinkTestStop();
				}

				catch( final EmetteurException exception)
				{
					throw new TransmissionSystemException( exception);
				}
			}
		}
	}

	@Override
	public boolean firmwareDownload( int identifier, byte[] firmware, IFirmwareDownloadListener listener) throws TransmissionSystemException, ConnexionException
	{
		// Hands the firmware bytes and the progress listener to the identified manager in control
		// use; false means no manager has that identifier, or the manager reported the download as
		// unsupported or not started.
		synchronized( this)
		{
			boolean supportedAndStarted;

			assertUseForControl();

			try
			{
				final IEmetteurMgr emetteurMgr = transmitterMgrMap.get( Integer.valueOf( identifier));
				if( emetteurMgr == null)
				{
					supportedAndStarted = false;
				}
				else
				{
					supportedAndStarted = emetteurMgr.firmwareDownload( firmware, listener);
				}
			}
			catch( final ConnexionException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw exception;
			}
			catch( final EmetteurException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw new TransmissionSystemException( exception);
			}

			return supportedAndStarted;
		}
	}

	@Override
	public EnumTypeEtatFonctionnementEmetteur donnerEtatTypefonctionnementEmetteur() throws TransmissionSystemException
	{
		// Emission is checked first and ATTENTE is returned when neither use is active;
		// assertNotUse keeps both flags from being set at the same time.
		synchronized( this)
		{
			if( LOGGER.isDebugEnabled())
			{
				LOGGER.debug( "Transmission system mode: used for emission=" + utilisePourEmission + ", used for control=" + utilisePourControle);
			}
			if( utilisePourEmission)
			{
				return EnumTypeEtatFonctionnementEmetteur.EMISSION;
			}
			if( utilisePourControle)
			{
				return EnumTypeEtatFonctionnementEmetteur.CONTROLE;
			}
			return EnumTypeEtatFonctionnementEmetteur.ATTENTE;
		}
	}

	@Override
	public boolean emettreMessageSurBoucle( EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle, String message) throws TransmissionSystemException,
			ConnexionException
	{
		// Control use only. The message goes to every manager indexed under the type, and the
		// result is false if any of them declines, but every manager is still tried. An absent
		// type map raises an error.
		synchronized( this)
		{
			boolean state;
			assertUseForControl();

			try
			{
				String computedMessage;

				state = true;

				final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( transmissionType);
				// identifier, emetteuMgr

				computedMessage = message;

				// Only QPSK_FSK_36K messages are wrapped by the helper, which receives the store
				// code and the current fast-mode flag; FSK_38K4 messages are sent as given.
				if( transmissionType.equals( EnumTransmissionType.QPSK_FSK_36K))
				{
					computedMessage = HelperGenerateMessageForFlexSelectProtocol.generateLockingDownLandingZone1WaitingAndEndBatchForMessage( message, codeMagasin,
							fastMode());
				}

				for( final IEmetteurMgr emetteurMgr : map.values())
				{
					// Because of the short-circuit, a manager that does not support the type is
					// skipped and does not count as a failure.
					if( emetteurMgr.supportTransmissiontype( transmissionType) && !emetteurMgr.emettreMessageSurBoucle( transmissionType, codeMagasin, numeroDeBoucle, computedMessage))
					{
						state = false;
					}
				}
			}

			catch( final ConnexionException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw exception;
			}
			catch( final EmetteurException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw new TransmissionSystemException( exception);
			}

			return state;
		}
	}

	@Override
	public ITransmissionSystemStateTo gimeTransmissionSystemState() throws TransmissionSystemException
	{
		ITransmissionSystemStateTo transmissionSystemState;

		// Gathers each manager's state keyed by configuration identifier, in ascending order,
		// during either use. A transmitter error is wrapped but does not end the use.
		synchronized( this)
		{
			try
			{
				assertUseForControlOrEmission();

				transmissionSystemState = new TransmissionSystemStateTo();

				for( final Map.Entry<Integer, IEmetteurMgr> entry : transmitterMgrMap.entrySet())
				{
					final IEmetteurMgr emetteurMgr = entry.getValue();
					final int identifier = entry.getKey().intValue();

					final IEtatEmetteurTO transmitterState = emetteurMgr.getEtat();

					transmissionSystemState.addTransmitterState( identifier, transmitterState);
				}
			}
			catch( final EmetteurException exception)
			{
				throw new TransmissionSystemException( exception);
			}
		}
		return transmissionSystemState;
	}

	@Override
	public boolean lireEtat() throws TransmissionSystemException, ConnexionException
	{
		// Asks every manager to read its state in control use; a false from one manager does not
		// stop the others from being asked.
		synchronized( this)
		{
			boolean state;

			assertUseForControl();

			try
			{
				state = true;
				for( final IEmetteurMgr emetteurMgr : transmitterMgrMap.values())
				{
					if( !emetteurMgr.lireEtat())
					{
						state = false;
					}
				}
			}
			catch( final ConnexionException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw exception;
			}
			catch( final EmetteurException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw new TransmissionSystemException( exception);
			}
			return state;
		}
	}

	@Override
	public boolean reset() throws TransmissionSystemException, ConnexionException
	{
		// Resets every manager in control use; the result is false if any reset returned false,
		// but all managers are still reset.
		synchronized( this)
		{
			boolean state;

			assertUseForControl();

			try
			{
				state = true;

				for( final IEmetteurMgr emetteurMgr : transmitterMgrMap.values())
				{
					if( !emetteurMgr.reset())
					{
						state = false;
					}
				}
			}
			catch( final ConnexionException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw exception;
			}
			catch( final EmetteurException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				throw new TransmissionSystemException( exception);
			}
			return state;
		}
	}

	@Override
	public void validerConfigBuffer() throws TransmissionSystemException
	{
		// Restarts control use, which rebuilds the managers from the configuration as stored now,
		// and then asks each new manager to validate its buffer configuration. The nested calls
		// are allowed because Java monitors are reentrant. Transmitter and connection errors end
		// control use and are wrapped with a validation message; state errors from the restart
		// propagate as they are.
		synchronized( this)
		{
			assertUseForControl();

			try
			{
				terminerUtilisationPourControle();
				debuterUtilisationPourControle();

				for( final IEmetteurMgr emetteurMgr : transmitterMgrMap.values())
				{
					emetteurMgr.validerConfigBuffer();
				}
			}
			catch( EmetteurException emetteurException)
			{
				terminerUtilisationPourControleInternal( emetteurException);
				LOGGER.error( CONFIGURATION_VALIDATION_ERROR, emetteurException);
				throw new TransmissionSystemException( CONFIGURATION_VALIDATION_ERROR, emetteurException);
			}
			catch( ConnexionException exception)
			{
				terminerUtilisationPourControleInternal( exception);
				LOGGER.error( CONFIGURATION_VALIDATION_ERROR, exception);
				throw new TransmissionSystemException( CONFIGURATION_VALIDATION_ERROR, exception);
			}
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#debutDeLot(EnumTransmissionType, String, int, boolean, boolean)
	 */
	@Override
	public void debutDeLot( EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle, boolean transmitterSendWakeup, boolean immediateRadioTransmissionStart)
			throws TransmissionSystemException, ConnexionException
	{
		// No use check is made until the map lookup, which accepts either use. The inter-batch
		// wait, which can last up to 70 s, happens while this object's monitor is held, so other
		// synchronized calls on this manager block until it ends. Failures end emission use.
		synchronized( this)
		{
			try
			{
				interBatchWait( transmissionType);

				// The start marker is written after interBatchWait because the marker name uses
				// the current transmission type that interBatchWait has just set.
				logBatchStartStopTime( true);

				final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( transmissionType);

				for( final IEmetteurMgr emetteurMgr : map.values())
				{
					// Every manager indexed under the type must support it; otherwise the batch is
					// refused with a transmitter error, which ends emission use.
					if( !emetteurMgr.supportTransmissiontype( transmissionType))
					{
						final String message = DOT_NOT_SUPPORT + transmissionType + TRANSMISSION_TYPE;

						throw new EmetteurException( message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
					}

					emetteurMgr.debutDeLot( transmissionType, codeMagasin, numeroDeBoucle, transmitterSendWakeup, immediateRadioTransmissionStart);
				}
			}
			catch( ConnexionException exception)
			{
				terminerUtilisationPourEmissionInternal( exception);
				throw exception;
			}
			catch( EmetteurException exception)
			{
				terminerUtilisationPourEmissionInternal( exception);
				throw new TransmissionSystemException( exception);
			}
		}
	}

	/**
	 * Sleeps for the gap required between the previous batch's type and the new one, minus the
	 * time since the previous batch ended, and then records the new type as current. For example,
	 * a QPSK_FSK_36K batch that ended 20 s ago followed by FSK_38K4 sleeps 70000 - 20000 = 50000
	 * ms.
	 */
	private void interBatchWait( EnumTransmissionType transmissionType) throws EmetteurException
	{
		long waitTime;

		final long elapsed = System.currentTimeMillis() - previousTransmissionEndTime;

		// Message used by the inner defaults; the outer default replaces it with the previous
		// type.
		String message = "unknown current transmission type " + transmissionType;

		switch( previousTransmissionType)
		{
			case FSK_38K4:
				switch( transmissionType)
				{
					case FSK_38K4:
						waitTime = FSK_38K4_TO_FSK_38K4_WAIT_TIME_MS - elapsed;
						break;

					case QPSK_FSK_36K:
						waitTime = FSK_38K4_TO_QPSK_FSK_36K_WAIT_TIME_MS - elapsed;
						break;

					default:
						throw new EmetteurException( message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
				}
				break;

			case QPSK_FSK_36K:
				switch( transmissionType)
				{
					case FSK_38K4:
						waitTime = QPSK_FSK_36K_TO_FSK_38K4_WAIT_TIME_MS - elapsed;
						break;

					case QPSK_FSK_36K:
						waitTime = QPSK_FSK_36K_TO_QPSK_FSK_36K_WAIT_TIME_MS - elapsed;
						break;

					default:
						throw new EmetteurException( message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
				}
				break;

			// With no known previous type, the longer of the two gaps that lead into the new type
			// is applied, counted from when this object was created. For example, for FSK_38K4
			// that is max(70000, 3000) = 70000 ms minus the elapsed time.
			case UNDEFINED:
				switch( transmissionType)
				{
					case FSK_38K4:
						waitTime = Math.max( QPSK_FSK_36K_TO_FSK_38K4_WAIT_TIME_MS, FSK_38K4_TO_FSK_38K4_WAIT_TIME_MS) - elapsed;
						break;

					case QPSK_FSK_36K:
						waitTime = Math.max( QPSK_FSK_36K_TO_QPSK_FSK_36K_WAIT_TIME_MS, FSK_38K4_TO_QPSK_FSK_36K_WAIT_TIME_MS) - elapsed;
						break;

					default:
						throw new EmetteurException( message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
				}
				break;

			default:
			{
				message = "unknown previous transmission type " + previousTransmissionType;
				throw new EmetteurException( message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
			}
		}

		// A non-positive result means enough time has already passed, as with FSK_38K4 after
		// FSK_38K4 when 5 s have elapsed: 3000 - 5000 < 0, so there is no sleep.
		if( waitTime > 0)
		{
			try
			{
				Thread.sleep( waitTime);
			}
			catch( InterruptedException exception)
			{
				LOGGER.warn( "during wait before transmit", exception);
				// The interrupt flag is restored and the batch goes ahead without waiting out the
				// remaining time.
				Thread.currentThread().interrupt();
			}
		}
		// Reached only when the transition was recognized, including after an interrupted wait.
		currentTransmissionType = transmissionType;
	}

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgrListener#receptionTimeout()
	 */
	@Override
	public void receptionTimeout()
	{
		// Transmitter callback forwarded without taking the monitor, so it can run while another
		// thread holds the lock.
		transmissionSystemListener.receptionTimeout();
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#finDeLot()
	 */
	@Override
	public void finDeLot() throws TransmissionSystemException, ConnexionException
	{
		// Ends the current batch in emission use. It reads the type's map directly, so it relies
		// on debutDeLot having set a type that has managers. The batch bookkeeping is updated only
		// when every manager succeeded; a failure ends emission use and leaves the previous end
		// time unchanged.
		synchronized( this)
		{
			assertUseForEmission();

			try
			{
				final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionTypeMap.get( currentTransmissionType);

				for( final IEmetteurMgr emetteurMgr : map.values())
				{
					emetteurMgr.finDeLot();
				}
				updateDataWhenEndingBatch();
			}
			catch( ConnexionException exception)
			{
				terminerUtilisationPourEmissionInternal( exception);
				throw exception;
			}
			catch( EmetteurException exception)
			{
				terminerUtilisationPourEmissionInternal( exception);
				throw new TransmissionSystemException( exception);
			}
		}
	}

	/**
	 * The stop marker must be written before the current type is reset, because the file name uses
	 * it. The recorded end time is where the next interBatchWait starts counting.
	 */
	private void updateDataWhenEndingBatch()
	{
		logBatchStartStopTime( false);

		previousTransmissionType = currentTransmissionType;

		previousTransmissionEndTime = System.currentTimeMillis();

		currentTransmissionType = EnumTransmissionType.UNDEFINED;
	}

	/**
	 * Writes an empty marker file named with the directory, the timestamp, the current type's
	 * telegram log suffix and start or stop, for example "<dir>/<timestamp>_<suffix>_start.txt".
	 * The directory is created if needed. A null directory turns the markers off, and file errors
	 * are only logged.
	 */
	private void logBatchStartStopTime( boolean start)
	{
		if( telegramLogDirectoryPath != null)
		{
			new File( telegramLogDirectoryPath).mkdirs();

			final String logFileName = telegramLogDirectoryPath + File.separator + FORMAT_DATE_DEBUT_FIN_LOT
					.format( new Date()) + "_" + currentTransmissionType.getTelegramLogSuffix() + "_" + (start == true ? "start" : "stop") + ".txt";
			try
			{
				FileUtil.touchFile( logFileName);
			}
			catch( IOException exception)
			{
				logger.error( "failed log batch start/stop time", exception);
			}
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#estUtilisePourEmission()
	 */
	@Override
	public boolean estUtilisePourEmission()
	{
		return utilisePourEmission;
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#estUtilisePourControle()
	 */
	@Override
	public boolean estUtilisePourControle()
	{
		return utilisePourControle;
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#getModeFastTransmissionTimeSrv(EnumTransmissionType)
	 */
	@Override
	public IEmetteurTransmissionTimeSrv getModeFastTransmissionTimeSrv( EnumTransmissionType transmissionType) throws TransmissionSystemException
	{
		// Returns the injected fast-mode timing service for the two handled types and rejects any
		// other.
		synchronized( this)
		{
			final IEmetteurTransmissionTimeSrv emetteurTransmissionTimeSrv;

			switch( transmissionType)
			{
				case FSK_38K4:
					emetteurTransmissionTimeSrv = modeFastTransmissionTimeForFSK38K4Srv;
					break;

				case QPSK_FSK_36K:
					emetteurTransmissionTimeSrv = modeFastTransmissionTimeForFSK36KSrv;
					break;

				default:
					throw new TransmissionSystemException( "unknow mode " + transmissionType);
			}

			return emetteurTransmissionTimeSrv;
		}

	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#getModeSlowTransmissionTimeSrv(EnumTransmissionType)
	 */
	@Override
	public IEmetteurTransmissionTimeSrv getModeSlowTransmissionTimeSrv( EnumTransmissionType transmissionType) throws TransmissionSystemException
	{
		// Returns the injected slow-mode timing service for the two handled types and rejects any
		// other.
		synchronized( this)
		{
			final IEmetteurTransmissionTimeSrv emetteurTransmissionTimeSrv;

			switch( transmissionType)
			{
				case FSK_38K4:
					emetteurTransmissionTimeSrv = modeSlowTransmissionTimeForFSK38K4Srv;
					break;

				case QPSK_FSK_36K:
					emetteurTransmissionTimeSrv = modeSlowTransmissionTimeForQPSK36KSrv;
					break;

				default:
					throw new TransmissionSystemException( "unknow mode " + transmissionType);
			}

			return emetteurTransmissionTimeSrv;
		}

	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#fastMode()
	 */
	@Override
	public boolean fastMode()
	{
		// Reads the flag from the last configuration stored in the shared field, so a
		// configuration must have been loaded before the first call.
		return transmissionSystemConfiguration.isChampFort();
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#slowMode()
	 */
	@Override
	public boolean slowMode()
	{
		// Reads a separate flag from the configuration; this code does not derive it from
		// fastMode.
		return transmissionSystemConfiguration.isChampFaible();
	}

	/**
	 * Reloads the configuration and rebuilds the batch limits from the enabled transmitters
	 * without creating any manager. If the configuration is null, the previous limits are kept,
	 * and they are null when none were ever computed.
	 */
	private void computeBatchLimitByTransmissiontype() throws TransmissionSystemException
	{
		transmissionSystemConfiguration = gimeTransmissionSystemConfiguration();

		if( transmissionSystemConfiguration != null)
		{
			batchLimitByTransmissiontype = new BatchLimitByTransmissiontype();

			final Collection<IEmetteurConfigurationTO> transmitterConfigurationCollection = transmissionSystemConfiguration.transmitterConfigurationCollection();

			for( final IEmetteurConfigurationTO emetteurConfiguration : transmitterConfigurationCollection)
			{
				final EnumTransmitterModel transmitterModel = emetteurConfiguration.getTransmitterModel();

				if( emetteurConfiguration.isConfigurationEnabled())
				{
					final List<BatchLimit> batchLimitList = gimeBatchLimit( transmitterModel, emetteurConfiguration);

					for( final BatchLimit batchLimit : batchLimitList)
					{
						batchLimitByTransmissiontype.addOrUpdate( batchLimit);
					}
				}
			}
		}
	}

	@Override
	public BatchLimitByTransmissiontype getBatchLimitByTransmissiontype() throws TransmissionSystemException
	{
		// Computed lazily on first request when neither demarrerService nor a use start has done
		// it yet.
		if( batchLimitByTransmissiontype == null)
		{
			computeBatchLimitByTransmissiontype();
		}
		return batchLimitByTransmissiontype;
	}

	private Map<Integer, IEmetteurMgr> transmitterMgrByTransmissionType( EnumTransmissionType transmissionType) throws TransmissionSystemException
	{
		// Requires either use. The map is absent when no enabled transmitter supports the type,
		// and also after finDeLot or annuleLot reset the current type to UNDEFINED.
		assertUseForControlOrEmission();

		final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionTypeMap.get( transmissionType);

		if( map == null)
		{
			throw new TransmissionSystemException( "no transmitters set for transmission type " + transmissionType);
		}
		return map;
	}

	public void setRepertoireLogTelegramme( String repertoireLogTelegramme)
	{
		// A null path turns off the batch start and stop markers; every manager created afterwards
		// receives this directory.
		this.telegramLogDirectoryPath = repertoireLogTelegramme;
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#annuleLot()
	 */
	@Override
	public void annuleLot() throws TransmissionSystemException, ConnexionException
	{
		// Cancels the current batch on every manager of the current type and then updates the
		// batch bookkeeping like finDeLot. Unlike finDeLot, a transmitter error is wrapped without
		// ending emission use, and the use check accepts control use as well.
		synchronized( this)
		{
			final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( currentTransmissionType);

			for( final IEmetteurMgr emetteurMgr : map.values())
			{
				if( !emetteurMgr.supportTransmissiontype( currentTransmissionType))
				{
					throw new TransmissionSystemException( DOT_NOT_SUPPORT + currentTransmissionType + TRANSMISSION_TYPE);
				}

				try
				{
					emetteurMgr.annuleLot();
				}
				catch( EmetteurException exception)
				{
					throw new TransmissionSystemException( exception);
				}
			}
			updateDataWhenEndingBatch();
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#getNumeroBoucleModeMonoBoucle(EnumTransmissionType)
	 */
	@Override
	public int getNumeroBoucleModeMonoBoucle( EnumTransmissionType transmissionType) throws TransmissionSystemException
	{
		// All managers of the type must report the same mono-loop number: the first manager's
		// value is kept and any different value raises an error. For example, managers reporting 3
		// and 3 give 3, while 3 and 4 fail.
		synchronized( this)
		{
			int numeroBoucle = 0;

			int numero;

			boolean isNumeroBoucleDefined = false;

			final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( transmissionType);

			for( final IEmetteurMgr emetteurMgr : map.values())
			{
				if( !emetteurMgr.supportTransmissiontype( transmissionType))
				{
					throw new TransmissionSystemException( DOT_NOT_SUPPORT + transmissionType + TRANSMISSION_TYPE);
				}

				try
				{
					numero = emetteurMgr.getNumeroBoucleModeMonoBoucle();
					if( isNumeroBoucleDefined == true)
					{
						if( numeroBoucle != numero)
						{
							throw new TransmissionSystemException( "inconsistency in the function getNumeroBoucleModeMonoBoucle");
						}
					}
					else
					{
						numeroBoucle = numero;
						isNumeroBoucleDefined = true;
					}
				}
				catch( EmetteurException exception)
				{
					throw new TransmissionSystemException( exception);
				}
			}
			return numeroBoucle;
		}
	}

	/**
	 * Donne la taille des donnees envoyees aux emetteurs
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#gimeSentToTransmitterDataSize()
	 */
	@Override
	@Deprecated
	public int gimeSentToTransmitterDataSize() throws TransmissionSystemException
	{
		// Adds up, over the managers of the current batch type, the amount of data each reports as
		// sent to its transmitter.
		synchronized( this)
		{
			int totalTransmitterDataSize = 0;

			final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( currentTransmissionType);

			for( final IEmetteurMgr emetteurMgr : map.values())
			{
				if( !emetteurMgr.supportTransmissiontype( currentTransmissionType))
				{
					throw new TransmissionSystemException( DOT_NOT_SUPPORT + currentTransmissionType + TRANSMISSION_TYPE);
				}
				try
				{
					totalTransmitterDataSize += emetteurMgr.gimeSentToTransmitterDataSize();
				}
				catch( final EmetteurException exception)
				{
					throw new TransmissionSystemException( exception);
				}
			}
			return totalTransmitterDataSize;
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#gimeStoredDataSize()
	 */
	@Override
	@Deprecated
	public int gimeStoredDataSize() throws TransmissionSystemException
	{
		// Adds up the stored data size reported by each manager of the current batch type.
		synchronized( this)
		{
			int totalStoredDataSize = 0;

			final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( currentTransmissionType);

			for( final IEmetteurMgr emetteurMgr : map.values())
			{
				if( !emetteurMgr.supportTransmissiontype( currentTransmissionType))
				{
					throw new TransmissionSystemException( DOT_NOT_SUPPORT + currentTransmissionType + TRANSMISSION_TYPE);
				}
				try
				{
					totalStoredDataSize += emetteurMgr.gimeStoredDataSize();
				}
				catch( final EmetteurException exception)
				{
					throw new TransmissionSystemException( exception);
				}
			}
			return totalStoredDataSize;
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#gimeTransmittedDataSize()
	 */
	@Override
	@Deprecated
	public int gimeTransmittedDataSize() throws TransmissionSystemException
	{
		// Adds up the transmitted data size reported by each manager of the current batch type.
		synchronized( this)
		{
			int totalTransmittedDataSize = 0;

			final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( currentTransmissionType);

			for( final IEmetteurMgr emetteurMgr : map.values())
			{
				if( !emetteurMgr.supportTransmissiontype( currentTransmissionType))
				{
					throw new TransmissionSystemException( DOT_NOT_SUPPORT + currentTransmissionType + TRANSMISSION_TYPE);
				}
				try
				{
					totalTransmittedDataSize += emetteurMgr.gimeTransmittedDataSize();
				}
				catch( final EmetteurException exception)
				{
					throw new TransmissionSystemException( exception);
				}
			}
			return totalTransmittedDataSize;
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#isMonoBoucle(EnumTransmissionType)
	 */
	@Override
	public boolean isMonoBoucle( EnumTransmissionType transmissionType) throws TransmissionSystemException
	{
		// The managers of the type must agree on the mono-loop flag: the first one sets it and any
		// disagreement raises an error.
		synchronized( this)
		{
			boolean isMonoBoucle = false;

			boolean isMonoBouleDefined = false;

			final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( transmissionType);

			for( final IEmetteurMgr emetteurMgr : map.values())
			{
				if( !emetteurMgr.supportTransmissiontype( transmissionType))
				{
					throw new TransmissionSystemException( DOT_NOT_SUPPORT + transmissionType + TRANSMISSION_TYPE);
				}

				try
				{
					if( isMonoBouleDefined)
					{
						if( isMonoBoucle != emetteurMgr.isMonoBoucle())
						{
							throw new TransmissionSystemException( "inconsistency in the function isMonoBoucle");
						}
					}
					else
					{
						isMonoBoucle = emetteurMgr.isMonoBoucle();
						isMonoBouleDefined = true;
					}
				}
				catch( EmetteurException exception)
				{
					throw new TransmissionSystemException( exception);
				}
			}
			return isMonoBoucle;
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#isMonoBoucleAleatoire(EnumTransmissionType)
	 */
	@Override
	public boolean isMonoBoucleAleatoire( EnumTransmissionType transmissionType) throws TransmissionSystemException
	{
		// Same agreement rule as isMonoBoucle, applied to the random mono-loop flag.
		synchronized( this)
		{
			boolean isMonoBoucleAleatoire = false;

			boolean isMonoBouleAleatoireDefined = false;

			final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( transmissionType);

			for( final IEmetteurMgr emetteurMgr : map.values())
			{
				if( !emetteurMgr.supportTransmissiontype( transmissionType))
				{
					throw new TransmissionSystemException( DOT_NOT_SUPPORT + transmissionType + TRANSMISSION_TYPE);
				}

				try
				{
					if( isMonoBouleAleatoireDefined)
					{
						if( isMonoBoucleAleatoire != emetteurMgr.isMonoBoucleAleatoire())
						{
							throw new TransmissionSystemException( "inconsistency in the function isMonoBoucleAleatoire");
						}
					}
					else
					{
						isMonoBoucleAleatoire = emetteurMgr.isMonoBoucleAleatoire();
						isMonoBouleAleatoireDefined = true;
					}
				}
				catch( EmetteurException exception)
				{
					throw new TransmissionSystemException( exception);
				}
			}
			return isMonoBoucleAleatoire;
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#isModeDemo(EnumTransmissionType)
	 */
	@Override
	public boolean isModeDemo( EnumTransmissionType transmissionType) throws TransmissionSystemException
	{
		// Same agreement rule, applied to demo mode.
		synchronized( this)
		{
			boolean isModeDemo = false;

			boolean isModeDemoDefined = false;

			final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( transmissionType);

			for( final IEmetteurMgr emetteurMgr : map.values())
			{
				if( !emetteurMgr.supportTransmissiontype( transmissionType))
				{
					throw new TransmissionSystemException( DOT_NOT_SUPPORT + transmissionType + TRANSMISSION_TYPE);
				}

				try
				{
					if( isModeDemoDefined)
					{
						if( isModeDemo != emetteurMgr.isModeDemo())
						{
							throw new TransmissionSystemException( "inconsistency in the function isModeDemo");
						}
					}
					else
					{
						isModeDemo = emetteurMgr.isModeDemo();

						isModeDemoDefined = true;
					}
				}
				catch( EmetteurException exception)
				{
					throw new TransmissionSystemException( exception);
				}
			}
			return isModeDemo;
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#isMonoBoucleDefinie(EnumTransmissionType)
	 */
	@Override
	public boolean isMonoBoucleDefinie( EnumTransmissionType transmissionType) throws TransmissionSystemException
	{
		// Same agreement rule, applied to the defined mono-loop flag; here the try block also
		// covers the lookup and the support check.
		synchronized( this)
		{
			boolean isMonoBoucleDefini;

			try
			{
				isMonoBoucleDefini = false;

				boolean isMonoBoucleDefiniDefined = false;

				final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( transmissionType);

				for( final IEmetteurMgr emetteurMgr : map.values())
				{
					if( !emetteurMgr.supportTransmissiontype( transmissionType))
					{
						throw new TransmissionSystemException( DOT_NOT_SUPPORT + transmissionType + TRANSMISSION_TYPE);
					}

					if( isMonoBoucleDefiniDefined)
					{
						if( isMonoBoucleDefini != emetteurMgr.isMonoBoucleDefinie())
						{
							throw new TransmissionSystemException( "inconsistency in the function isMonoBoucleDefinie");
						}
					}
					else
					{
						isMonoBoucleDefini = emetteurMgr.isMonoBoucleDefinie();

						isMonoBoucleDefiniDefined = true;
					}
				}
			}
			catch( EmetteurException exception)
			{
				throw new TransmissionSystemException( exception);
			}

			return isMonoBoucleDefini;
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#sendData(byte[])
	 */
	@Override
	public boolean sendData( byte[] data) throws TransmissionSystemException, ConnexionException
	{
		// Sends the same data to every manager of the current batch type in emission use. A false
		// from a manager makes the result false, but the data is still offered to the remaining
		// managers. A failure ends emission use.
		synchronized( this)
		{
			boolean notExceed;

			assertUseForEmission();

			try
			{
				final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( currentTransmissionType);

				notExceed = true;

				for( final IEmetteurMgr emetteurMgr : map.values())
				{
					if( !emetteurMgr.sendData( data))
					{
						notExceed = false;
					}
				}
			}
			catch( ConnexionException exception)
			{
				terminerUtilisationPourEmissionInternal( exception);
				throw exception;
			}
			catch( EmetteurException exception)
			{
				terminerUtilisationPourEmissionInternal( exception);
				throw new TransmissionSystemException( exception);
			}

			return notExceed;
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#startTransmission()
	 */
	@Override
	public void startTransmission() throws TransmissionSystemException, ConnexionException
	{
		// Starts transmission on every manager of the current batch type. A transmitter error ends
		// emission use, while connection errors propagate without ending it.
		synchronized( this)
		{
			try
			{
				final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( currentTransmissionType);

				for( final IEmetteurMgr emetteurMgr : map.values())
				{
					if( !emetteurMgr.supportTransmissiontype( currentTransmissionType))
					{
						throw new TransmissionSystemException( DOT_NOT_SUPPORT + currentTransmissionType + TRANSMISSION_TYPE);
					}

					emetteurMgr.startTransmission();
				}
			}
			catch( EmetteurException exception)
			{
				terminerUtilisationPourEmissionInternal( exception);
				throw new TransmissionSystemException( exception);
			}
		}
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#gimeTransmissionStarted()
	 */
	@Override
	public boolean gimeTransmissionStarted() throws TransmissionSystemException
	{
		// Reports the started flag of the current batch type's managers; a transmitter error ends
		// emission use.
		synchronized( this)
		{
			try
			{
				final Map<Integer, IEmetteurMgr> map = transmitterMgrByTransmissionType( currentTransmissionType);

				// Only the first transmitter is queried
				for( final IEmetteurMgr emetteurMgr : map.values())
				{
					if( !emetteurMgr.supportTransmissiontype( currentTransmissionType))
					{
						throw new TransmissionSystemException( DOT_NOT_SUPPORT + currentTransmissionType + TRANSMISSION_TYPE);
					}

					return emetteurMgr.gimeTransmissionStarted();
				}
				return false;
			}
			catch( EmetteurException exception)
			{
				terminerUtilisationPourEmissionInternal( exception);
				throw new TransmissionSystemException( exception);
			}
		}
	}

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgrListener#radioSignalPadding(int)
	 */
	@Override
	@Deprecated
	public void radioSignalPadding( int sentDataBeforePadding)
	{
		// This and the following transmitter callbacks are passed to the single system listener
		// without any indication of which transmitter sent them, and they run without taking the
		// monitor.
		transmissionSystemListener.radioSignalPadding( sentDataBeforePadding);
	}

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgrListener#sentInRadioDataSizeChanged(int)
	 */
	@Override
	@Deprecated
	public void sentInRadioDataSizeChanged( int sentInRadioDataSize)
	{
		transmissionSystemListener.sentInRadioDataSizeChanged( sentInRadioDataSize);
	}

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgrListener#sentToTransmitterDataSizeChanged(int)
	 */
	@Override
	@Deprecated
	public void sentToTransmitterDataSizeChanged( int sentToTransmitterDataSize)
	{
		transmissionSystemListener.sentToTransmitterDataSizeChanged( sentToTransmitterDataSize);
	}

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgrListener#storedDataChanged(int)
	 */
	@Override
	@Deprecated
	public void storedDataChanged( int storedDataSize)
	{
		transmissionSystemListener.storedDataChanged( storedDataSize);
	}

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgrListener#transmissionStarted(com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause)
	 */
	@Override
	public void transmissionStarted( EnumTransmissionStartCause startCause)
	{
		// The start cause reported by a transmitter is passed on unchanged.
		transmissionSystemListener.transmissionStarted( startCause);
	}

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgrListener#transmissionStopped(com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause)
	 */
	@Override
	public void transmissionStopped( EnumTransmissionStopCause stopCause)
	{
		// The stop cause reported by a transmitter is passed on unchanged.
		transmissionSystemListener.transmissionStopped( stopCause);
	}

	@Override
	public void positionnerBouclePourEmission( int identifier, int numeroBoucle)
	{
		// Loops are now chosen per call, so this entry point throws every time.
		throw new UnsupportedOperationException( "deprecated");
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#transmitterMgrByConfigurationIdentifier(int)
	 */
	@Override
	public IEmetteurMgr transmitterMgrByConfigurationIdentifier( int identifier)
	{
		// Looks up a manager without the monitor; the result is null for an unknown identifier and
		// when no use has built managers.
		return transmitterMgrMap.get( Integer.valueOf( identifier));
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemMgr#notifyForcedStop(boolean)
	 */
	@Override
	public void notifyForcedStop( boolean stop) throws TransmissionSystemException, ConnexionException
	{
		// Notifies the managers in identifier order without the monitor or a use check. The first
		// transmitter error stops the loop, so the managers after it are not notified.
		for( final IEmetteurMgr emetteurMgr : transmitterMgrMap.values())
		{
			try
			{
				emetteurMgr.notifyForcedStop( stop);
			}
			catch( EmetteurException exception)
			{
				throw new TransmissionSystemException( exception);
			}
		}

	}

	/**
	 * @return the transmitterMgrMap
	 */
	public Map<Integer, IEmetteurMgr> getTransmitterMgrMap()
	{
		// Returns the live map itself, so callers see later rebuilds and clears, and any change
		// they make affects this manager.
		return transmitterMgrMap;
	}
}
