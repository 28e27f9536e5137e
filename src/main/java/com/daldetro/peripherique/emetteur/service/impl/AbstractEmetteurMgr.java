package com.daldetro.peripherique.emetteur.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumTypeEtatFonctionnementEmetteur;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;
import com.daldetro.peripherique.emetteur.bfsk.service.EmetteurFSKModeFastTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.bfsk.service.EmetteurFSKModeSlowTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.bqpsk1.service.EmetteurQPSKModeFSKTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.bqpsk1.service.EmetteurQPSKModeQPSKTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.peripherique.emetteur.service.EmetteurRuntimeException;
import com.daldetro.peripherique.emetteur.service.IEmetteurMgr;
import com.daldetro.peripherique.emetteur.service.IEmetteurMgrListener;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;
import com.daldetro.transmissionsystem.service.ICommunicationLinkTestListener;
import com.daldetro.transmissionsystem.service.IFirmwareDownloadListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * common parent to FSK and QPSK transmitter manager, groups attributes and methods that are common to both managers
 */
public abstract class AbstractEmetteurMgr extends AbstractEventMgr implements IEmetteurMgr, InitializingBean {
	/** traces. */
	protected final transient Logger logger = Logger.getLogger(getClass());

	/** DateFormat utilisé pour nommer le fichier de log debut. */
	protected static final SimpleDateFormat FORMAT_DATE_DEBUT_LOT = new SimpleDateFormat("yyyyMMdd_HHmm-ss");
	/** DateFormat utilisé pour nommer le fichier de log fin. */
	protected static final SimpleDateFormat FORMAT_DATE_FIN_LOT = new SimpleDateFormat("HHmm-ss");

	/** Lock original object. **/
	protected Object mutex = new Object();

	/** Repertoire de log pour les trames envoyees. */
	protected String repertoireLogTelegramme;
	/** service d'emetteur arrete ou pas?. */
	private boolean serviceArrete = true;

	/** Emetteur utilise pour emettre des données?. */
	protected boolean utilisePourEmission;
	/** Emetteur utilise pour controler le systime?. */
	protected boolean utilisePourControle;

	/** Tracas pour debogage des exceptions. */
	private Exception demandeurDemarrage;
	/** Arret demande par. */
	private Exception demandeurArret;
	/** Debiter utilisation, trace pour debogage. */
	private Exception traceDebuterUtilisation;
	/** Terminer utilisation, trace pour debogage. */
	private Exception traceTerminerUtilisation;

	/** Transmitter model for this transmitter manager. */
	protected final EnumTransmitterModel transmitterModel;

	/** Liste des messages poura emetteurs. */
	private final List<MessagePourEmetteur> listMessagePourEmetteurDeCote = new LinkedList<>();

	/** Lot débute le?. */
	protected Date dateDebutLot = new Date();
	/** Lot fini le?. */
	protected Date dateFinLot = new Date();

	/** Listener to start/stop transmission. */
	protected IEmetteurMgrListener listener;

	/** transmitter configuration for the current batch. */
	protected IEmetteurConfigurationTO emetteurConfiguration;

	/** type of transmission for the current batch. */
	protected EnumTransmissionType currentBatchTransmissionType = EnumTransmissionType.UNDEFINED;

	/** current batch starting date in millisecond. */
	protected long batchId = -1;

	/** data not yet transmitted. */
	protected int storedDataSize;

	/** data transmitted to transmitter. */
	protected int sentToTransmiterDataSize;

	/** Total current batch data size sent by the data transmitter. */
	protected int totalGaveForSending;

	/** transmission started (do not include wakeup time). */
	protected boolean transmissionStarted = false;

	/** transmission start date in millisecond. */
	private long transmissionStartDate;

	/**
	 * CONSTRUCTOR.
	 * 
	 * @param transmitterModel
	 *            transmitter model for this transmitter manager
	 */
	public AbstractEmetteurMgr(final EnumTransmitterModel transmitterModel) {
		super();
		this.transmitterModel = transmitterModel;
	}

	/**
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();

		// Spring initialisation fails with IllegalArgumentException when no telegram log folder
		// has been set. The parent is initialised first.
		Assert.notNull(repertoireLogTelegramme, "log folder for telegram is required");
	}

	/**
	 * setListener
	 * 
	 * @param pListener
	 *            is value to set.
	 */
	@Override
	public void setListener(final IEmetteurMgrListener pListener) {
		listener = pListener;
	}

	/**
	 * To be called by sub classes to notify transmission start.
	 * 
	 * @param transmissionStartCause
	 *            transmission start cause
	 */
	protected void fireTransmissionStarted(final EnumTransmissionStartCause transmissionStartCause) {
		// The flag is set before notifying, and the start date is taken after the listener
		// returns, so time spent in the listener is not counted as transmitted. listener is
		// dereferenced without a check, so setListener must have been called.
		transmissionStarted = true;
		listener.transmissionStarted(transmissionStartCause);
		transmissionStartDate = System.currentTimeMillis();
	}

	/**
	 * To be called by sub classes to notify transmission stop data.
	 * 
	 * @param transmissionStopCause
	 *            transmission stop cause
	 */
	protected void fireTransmissionStopped(final EnumTransmissionStopCause transmissionStopCause) {
		// The start date is not cleared here; the next start overwrites it.
		transmissionStarted = false;
		listener.transmissionStopped(transmissionStopCause);
	}

	/**
	 * start emetteur service, this is a common treatments for FSK and QPSK managers.
	 * 
	 * @param pEmetteurConfiguration
	 *            the new configuration for the emetteur
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public void demarrerService(final IEmetteurConfigurationTO pEmetteurConfiguration) throws EmetteurException, ConnexionException {
		synchronized (mutex) {
			// The configuration is stored before the stopped check, so a call rejected because the
			// service is running still replaces emetteurConfiguration.
			emetteurConfiguration = pEmetteurConfiguration;
			if (!serviceArrete) {
				// The cause is the stack captured at the previous successful start, which points
				// at whoever started the running service.
				throw new EmetteurRuntimeException("service is not stopped", demandeurDemarrage, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH,
						false);
			}

			// stocke la trace de qui a demande le start du service
			demandeurArret = new Exception("who failed start transmitter manager trace");
			// Both traces are replaced before demarrerServiceImpl runs. If it throws,
			// serviceArrete stays true and a later arreterService warns with the stack of this
			// failed start.
			demandeurDemarrage = new Exception("who start transmiter manager trace");

			// launch treatement
			if (logger.isInfoEnabled()) {
				logger.info("Transmitter service starting");
			}

			// Controle que le repertoire de log existe
			if (null != repertoireLogTelegramme) {
				final File repertoire = new File(repertoireLogTelegramme);
				if (!repertoire.exists()) {
					// repertoire n'existe pas
					if (!repertoire.mkdirs()) {
						// A log directory that cannot be created only produces a warning; the
						// start goes on.
						logger.warn("Directory to store telegram logs can't be created : " + repertoire.getPath());
					}
				}

			}

			// Messages put aside during a previous run are dropped before the specialised start.
			listMessagePourEmetteurDeCote.clear();

			// serviceArrete becomes false only once demarrerServiceImpl returns, so a failed start
			// leaves the manager stopped and the start can be retried.
			demarrerServiceImpl(pEmetteurConfiguration);
			serviceArrete = false;
			// A fresh start always begins with neither emission nor control in use.
			utilisePourEmission = utilisePourControle = false;
		}
	}

	/**
	 * make treatment for specialized manager after configuration has been done.
	 * 
	 * @param pEmetteurConfiguration
	 *            the new configuration for the emetteur
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract void demarrerServiceImpl(IEmetteurConfigurationTO pEmetteurConfiguration) throws EmetteurException, ConnexionException;

	/**
	 * arrêter le bridge d'emetteur, wait for active emetteur to complete before using it.
	 * 
	 * @throws ConnexionException
	 */
	@Override
	public void arreterService() throws ConnexionException {
		// This stops without a cause, so the stop trace has no chained cause.
		arreterService(null);
	}

	/**
	 * arrêter le bridge d'emetteur, wait for active emetteur to complete before using it.
	 * 
	 * @param throwableCause
	 *            arret cause
	 * @throws ConnexionException
	 */
	@Override
	public void arreterService(final Throwable throwableCause) throws ConnexionException {
		synchronized (mutex) {
			// On ne fait pas de set a la methode appelee car il est possible que l'erreur soit
			// une ConnexionException

			if (serviceArrete) {
				// A second stop is not refused. It warns with the previous stop's stack and still
				// runs arreterServiceImpl.
				logger.warn("service already stopped", demandeurArret);
			}

			demandeurArret = new Exception("who stop transmitter manager trace", throwableCause);

			try {
				// serviceArrete becomes true only when arreterServiceImpl returns. An
				// EmetteurException sets it to false, so demarrerService refuses until a stop
				// succeeds. A ConnexionException propagates with the flag unchanged and skips the
				// list clearing below.
				arreterServiceImpl(throwableCause);
				serviceArrete = true;
			} catch (final EmetteurException exception) {
				serviceArrete = false;
				logger.error("while stopping service", exception);
			}

			listMessagePourEmetteurDeCote.clear();
		}
	}

	/**
	 * arrêter le bridge d'emetteur, wait for active emetteur to complete before using it.
	 * 
	 * @param throwableCause
	 *            arret cause
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract void arreterServiceImpl(Throwable throwableCause) throws EmetteurException, ConnexionException;

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgr#debuterUtilisationPourEmission(boolean)
	 */
	@Override
	public void debuterUtilisationPourEmission(final boolean waitBigTelegramTransmissionTime) throws EmetteurException, ConnexionException {
		// Controle que l'emetteur n'est pas utilise
		synchronized (mutex) {
			// Emetteur utilise pour le controle
			if (utilisePourControle) {
				String message = "currently used for transmission system control";
				// The cause is the trace of the last begin-use call of either kind, since both
				// modes share traceDebuterUtilisation; it shows who holds the transmitter.
				throw new EmetteurException(message, traceDebuterUtilisation,
						EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
			}

			// Emetteur utilise pour l'emission
			if (utilisePourEmission) {
				String message = "already used for message transmission";
				throw new EmetteurException(message, traceDebuterUtilisation,
						EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
			}

			// On passe a utilise pour emission pas encore
			traceDebuterUtilisation = new Exception("start use for transmission trace");

			try {
				// utilisePourEmission becomes true only if the specialised begin returns. Both
				// catches keep it false and rethrow; runtime exceptions pass through with the flag
				// untouched.
				debuterUtilisationPourEmissionImpl(waitBigTelegramTransmissionTime);
				utilisePourEmission = true;
			} catch (EmetteurException ee) {
				utilisePourEmission = false;
				throw ee;
			} catch (ConnexionException ce) {
				utilisePourEmission = false;
				throw ce;
			}
		}
	}

	/**
	 * @param waitBigTelegramTransmissionTime
	 */
	protected abstract void debuterUtilisationPourEmissionImpl(boolean waitBigTelegramTransmissionTime) throws EmetteurException, ConnexionException;

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgr#terminerUtilisationPourEmission(java.lang.Throwable)
	 */
	@Override
	public void terminerUtilisationPourEmission(final Throwable throwableCause) throws EmetteurException, ConnexionException {
		// signal service to stop for data transmission (in emetteur connection that mean
		// notifying consumer thread)
		notifyForcedStop(true);
		synchronized (mutex) {
			// The finally below clears utilisePourEmission whether the check or
			// terminerUtilisationPourEmissionImpl throws, so after this call the transmitter is
			// never left marked for emission.
			try {
				// Emetteur pas utilise pour emission ou
				// actuellement utilisé pour le controle ca n'est pas normal
				if (!utilisePourEmission || utilisePourControle) {
					String message = "was not used for data transmission, use for transmission=" + utilisePourEmission + ", use for control="
							+ utilisePourControle;

					throw new EmetteurException(message, traceTerminerUtilisation, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH,
							false);
				}

				// The trace is recorded only after the check passes, so a rejected call keeps the
				// previous stop trace as its cause.
				traceTerminerUtilisation = new Exception("stop use for transmission trace", throwableCause);

				terminerUtilisationPourEmissionImpl(throwableCause);
			} finally {
				// On finit d'utiliser l'emetteur pour l'emission
				utilisePourEmission = false;
			}
		}
	}

	/**
	 * @param throwableCause
	 */
	protected abstract void terminerUtilisationPourEmissionImpl(Throwable throwableCause) throws EmetteurException, ConnexionException;

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgr#notifyForcedStop(boolean)
	 */
	@Override
	public abstract void notifyForcedStop(boolean stop) throws EmetteurException, ConnexionException;

	/**
	 * estUtilisePourEmission
	 * 
	 * @return the utilisePourEmission
	 */
	@Override
	public boolean estUtilisePourEmission() {
		synchronized (mutex) {
			return utilisePourEmission;
		}
	}

	/**
	 * estUtilisePourControle
	 * 
	 * @return the utilisePourControle
	 */
	@Override
	public boolean estUtilisePourControle() {
		synchronized (mutex) {
			return utilisePourControle;
		}
	}

	/**
	 * With this you can make a system diagnostic when system is waiting for data.
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public void debuterUtilisationPourControle() throws EmetteurException, ConnexionException {
		// Controle que l'emetteur n'est pas utilise
		synchronized (mutex) {
			// Emetteur utilise pour l'emission
			if (utilisePourEmission) {

				String message = "currently used for data transmision";

				throw new EmetteurException(message, traceDebuterUtilisation, EnumError.EMETTEUR_RUNTIME,
						EnumMeaningLevel.VERY_HIGH, false);
			}

			// Emetteur utilise pour le controle
			if (utilisePourControle) {

				String message = "already used for control";

				throw new EmetteurException(message, traceDebuterUtilisation, EnumError.EMETTEUR_RUNTIME,
						EnumMeaningLevel.VERY_HIGH, false);
			}

			// On passe a utilise pour le controle pas encore
			traceDebuterUtilisation = new Exception("start use for control trace");

			try {
				// utilisePourControle becomes true only if the specialised begin returns; a
				// failure leaves the transmitter free.
				debuterUtilisationPourControleImpl();
				utilisePourControle = true;
			} catch (EmetteurException ee) {
				utilisePourControle = false;
				throw ee;
			} catch (ConnexionException ce) {
				utilisePourControle = false;
				throw ce;
			}
		}
	}

	/**
	 * With this you can make a system diagnostic
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract void debuterUtilisationPourControleImpl() throws EmetteurException, ConnexionException;

	/**
	 * terminerUtilisationPourControle.
	 * 
	 * @param throwableCause
	 *            arret cause
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public void terminerUtilisationPourControle(final Throwable throwableCause) throws EmetteurException, ConnexionException {
		// Controle que l'emetteur n'est pas utilise
		synchronized (mutex) {
			// The finally below clears utilisePourControle in every outcome, including a failed
			// check or a throwing Impl.
			try {
				// Emetteur pas utilise pour emission ou
				// actuellement utilisé pour le controle ca n'est pas normal
				if (!utilisePourControle || utilisePourEmission) {
					String message = "was not used for transmission system control, use for control=" + utilisePourControle + ", use for transmission="
							+ utilisePourEmission;

					throw new EmetteurException(message, traceTerminerUtilisation, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH,
							false);
				}

				traceTerminerUtilisation = new Exception("stop use for control trace", throwableCause);

				terminerUtilisationPourControleImpl(throwableCause);
			} finally {
				utilisePourControle = false;
			}
		}
	}

	/**
	 * terminerUtilisationPourControle.
	 * 
	 * @param throwableCause
	 *            arret cause
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract void terminerUtilisationPourControleImpl(Throwable throwableCause) throws EmetteurException, ConnexionException;

	/**
	 * "Une demande de debut de lot pour la boucle precisee." "avec ou sans attendre l'allumage de maree basse car l'emetteur est tombe en maree basse"
	 * 
	 * @param transmissionType
	 *            transmission type
	 * @param codeMagasin
	 *            le code magasin
	 * @param numeroDeBoucle
	 *            le numero de boucle a utiliser pour l'emission
	 * @param transmitterSendWakeup
	 *            transmitter send wakeup tone or not
	 * @param immediateRadioTransmissionStart
	 *            start data radio transmission immediately or after wakeup completion
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public void debutDeLot(final EnumTransmissionType transmissionType, final String codeMagasin, final int numeroDeBoucle,
			final boolean transmitterSendWakeup, final boolean immediateRadioTransmissionStart) throws EmetteurException, ConnexionException {
		// batch not started yet
		sentToTransmiterDataSize = storedDataSize = totalGaveForSending = 0;

		// The three counters were zeroed before the lock and before the usage check, so even a
		// rejected call resets them.
		synchronized (mutex) {
			// Emetteur pas utilise pour emission ou
			// actuellement utilisé pour le controle ca n'est pas normal
			if (utilisePourControle || !utilisePourEmission) {
				throw new EmetteurException(NOT_USED_FOR_TRANSMISSION_OR_USED_FOR_CONTROLE, traceDebuterUtilisation,
						EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
			}

			// Do this off called methods because queue state is used there.
			initializeNewBatch(transmissionType);

			// This runs after initializeNewBatch, so the specialised start already sees the new
			// batch type, start date and batchId.
			traitementDebutDeLot(transmissionType, codeMagasin, numeroDeBoucle, transmitterSendWakeup, immediateRadioTransmissionStart);
		}
	}

	/** not used FOR Transmission Or used for Controle. */
	protected static final String NOT_USED_FOR_TRANSMISSION_OR_USED_FOR_CONTROLE = "not used for transmission or used for controle";

	/**
	 * "Une demande de debut de lot pour la boucle precisee." "avec ou sans attendre l'allumage de maree basse car l'emetteur est tombe en maree basse"
	 * 
	 * @param transmissionType
	 *            transmission type
	 * @param codeMagasin
	 *            le code magasin
	 * @param numeroDeBoucle
	 *            le numero de boucle a utiliser pour l'emission
	 * @param transmitterSendWakeup
	 *            transmitter send wakeup tone or not
	 * @param immediateRadioTransmissionStart
	 *            start data radio transmission immediately or after wakeup completion
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract void traitementDebutDeLot(EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle,
			boolean transmitterSendWakeup, boolean immediateRadioTransmissionStart) throws EmetteurException, ConnexionException;

	/** Transmitter configuration failed message. */
	protected static final String TRANSMITTER_CONFIG_FAILED = "Transmitter configuration failed";

	/**
	 * initialise new data batch state with this information
	 * 
	 * @param transmissionType
	 *            transmission type
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected void initializeNewBatch(final EnumTransmissionType transmissionType) throws EmetteurException, ConnexionException {
		// The type is checked first. An unsupported type throws before the previous batch's list,
		// type, start date or batchId are touched.
		checkTransmissionType(transmissionType);

		// cleaning old values
		listMessagePourEmetteurDeCote.clear();

		// memorise transmission type for emetteur independent calculation
		currentBatchTransmissionType = transmissionType;

		// initialise transmission time statistics
		dateDebutLot = new Date();

		// memorise batch start date
		batchId = System.currentTimeMillis();
	}

	/**
	 * finDeLot
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public void finDeLot() throws EmetteurException, ConnexionException {
		synchronized (mutex) {
			// Emetteur pas utilise pour emission ou
			// actuellement utilisé pour le controle ca n'est pas normal
			if (utilisePourControle) {
				// Only control use is refused. When called with neither mode active, the method
				// just clears the put-aside list and batchId.
				throw new EmetteurException("not used for transmission or used for controle", traceDebuterUtilisation, EnumError.EMETTEUR_RUNTIME,
						EnumMeaningLevel.VERY_HIGH, false);
			}

			if (utilisePourEmission) {
				logger.info("fin du lot");
				// on force l'envoi des derniers caracteres en cours
				dateFinLot = new Date();

				// false means the batch ends normally rather than being cancelled. The batch type
				// is reset only if this returns; if it throws, the type and batchId keep the ended
				// batch's values.
				traitementFinDeLot(false);
				currentBatchTransmissionType = EnumTransmissionType.UNDEFINED;
			}

			// cleaning old values
			listMessagePourEmetteurDeCote.clear();
			batchId = -1;
		}
	}

	/**
	 * annuleLot
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public void annuleLot() throws EmetteurException, ConnexionException {
		synchronized (mutex) {

			// Emetteur pas utilise pour emission ou
			// actuellement utilisé pour le controle ca n'est pas normal
			if (utilisePourControle || !utilisePourEmission) {
				throw new EmetteurException("not used for transmission or used for controle", traceDebuterUtilisation, EnumError.EMETTEUR_RUNTIME,
						EnumMeaningLevel.VERY_HIGH, false);
			}

			// This only delegates; batch type, batchId and counters are left as they are.
			annuleLotImpl();
		}
	}

	/**
	 * annuleLotImpl
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract void annuleLotImpl() throws EmetteurException, ConnexionException;

	/**
	 * sendData
	 * 
	 * @param data
	 *            le paquet de donnee a envoyer
	 * @return si l'appel est positif ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public boolean sendData(final byte[] data) throws EmetteurException, ConnexionException {
		synchronized (mutex) {
			// Emetteur pas utilise pour emission ou
			// actuellement utilisé pour le controle ca n'est pas normal
			if (utilisePourControle) {
				// Only control use throws here. With no emission use, the call does nothing and
				// returns false.
				throw new EmetteurException("not used for transmission or used for controle", traceDebuterUtilisation, EnumError.EMETTEUR_RUNTIME,
						EnumMeaningLevel.VERY_HIGH, false);
			}

			/**
			 * when queue is full, data sending is canceled and can be recovered from calling application
			 */
			boolean dataExceedTransmitterCapacity = false;

			// requesting data
			if (utilisePourEmission) {
				dataExceedTransmitterCapacity = sendDataImpl(data);

				// storing information, it is stored in this order in case of sendDataImpl throws an exception
				if (dataExceedTransmitterCapacity) {
					// The counters grow only when sendDataImpl returned true without an exception;
					// on false nothing is counted and the caller gets false. bitSize needs a
					// defined batch type, so a true result while the type is UNDEFINED throws
					// here.
					int bitSize = bitSize(data);
					storedDataSize += bitSize;
					totalGaveForSending += bitSize;
				}
			}

			return dataExceedTransmitterCapacity;
		}
	}

	/**
	 * sendData
	 * 
	 * @param data
	 *            le paquet de donnee a envoyer
	 * @return when sending data fail (Returned false) you should call communicationFifoFree to know buffer state before retrying sending data.
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract boolean sendDataImpl(byte[] data) throws EmetteurException, ConnexionException;

	/**
	 * startTransmission
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public void startTransmission() throws EmetteurException, ConnexionException {

		synchronized (mutex) {

			// Emetteur pas utilise pour emission ou
			// actuellement utilisé pour le controle ca n'est pas normal
			if (utilisePourControle || !utilisePourEmission) {
				throw new EmetteurException("not used for transmission or used for controle", traceDebuterUtilisation, EnumError.EMETTEUR_RUNTIME,
						EnumMeaningLevel.VERY_HIGH, false);
			}

			startTransmissionImpl();
		}
	}

	/**
	 * startTransmissionImpl
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract void startTransmissionImpl() throws EmetteurException, ConnexionException;

	/**
	 * traitementFinDeLot
	 * 
	 * @param annule
	 *            the annule to set
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract void traitementFinDeLot(boolean annule) throws EmetteurException, ConnexionException;

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgr#getEtatEmission()
	 */
	@Override
	public IEtatEmetteurTO getEtatEmission() {
		// Both state views return the same getEtatImpl result, and no lock is taken here.
		return getEtatImpl();
	}

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgr#getEtat()
	 */
	@Override
	public IEtatEmetteurTO getEtat() {
		return getEtatImpl();
	}

	/**
	 * getEtatImpl
	 * 
	 * @return etat de emetteur
	 */
	protected abstract IEtatEmetteurTO getEtatImpl();

	/**
	 * Log du telegramme envoye dans un fichier.
	 * 
	 * @param telegrammeDonnees
	 *            contenu du telegramme
	 * @param envoye
	 *            si false le nom du fichier porte le suffixe ".dis"
	 * @param transmissionType
	 *            transmission type
	 */
	protected void logTelegrammeEnvoye(final byte[] telegrammeDonnees, final boolean envoye, final EnumTransmissionType transmissionType) {
		// Log uniquement si log directory defini
		if (repertoireLogTelegramme != null) {
			// On s'assure que le repertoire existe
			File rep = new File(repertoireLogTelegramme);
			// The mkdirs result is ignored; a directory that cannot be created shows up only when
			// ecritFichierLogTelegramme writes.
			rep.mkdirs();

			// Cree le nom du fichier en fonction date demarrage, date arrêt et type (envoye ou pas).
			String logFileName = repertoireLogTelegramme + File.separator + FORMAT_DATE_DEBUT_LOT.format(dateDebutLot) + "_"
					+ FORMAT_DATE_FIN_LOT.format(new Date()) + "_" + transmissionType.getTelegramLogSuffix() + (envoye ? "" : ".dis") + ".txt";

			ecritFichierLogTelegramme(telegrammeDonnees, logFileName);
		}
	}

	/**
	 * logTelegramme
	 * 
	 * @param telegrammeDonnees
	 *            les donnes du telegramme a logguer
	 * @param nomFichierLog
	 *            nom du fichier dans lequel ecrire
	 */
	protected abstract void ecritFichierLogTelegramme(byte[] telegrammeDonnees, String nomFichierLog);

	/**
	 * estServiceArrete
	 * 
	 * @return the serviceArrete
	 */
	@Override
	public boolean isServiceArrete() {
		synchronized (mutex) {
			return serviceArrete;
		}
	}

	/**
	 * @param repertoireLogTelegramme
	 *            the repertoireLogTelegramme to set
	 */
	@Override
	public void setRepertoireLogTelegramme(final String repertoireLogTelegramme) {
		this.repertoireLogTelegramme = repertoireLogTelegramme;
	}

	/**
	 * @return the repertoireLogTelegramme
	 */
	@Override
	public String getRepertoireLogTelegramme() {
		return repertoireLogTelegramme;
	}

	/**
	 * lireEtat
	 * 
	 * @return si le message de demande de lecture d'etat a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public boolean lireEtat() throws EmetteurException, ConnexionException {
		synchronized (mutex) {
			boolean lectureEtatPossible = false;

			// Control-only requests run their Impl only while in control use and not emitting;
			// otherwise they return false without calling it.
			if (!utilisePourEmission && utilisePourControle) {
				lectureEtatPossible = lireEtatImpl();
			}

			return lectureEtatPossible;
		}
	}

	/**
	 * lireEtatImpl
	 * 
	 * @return si le message de demande de lecture d'etat a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract boolean lireEtatImpl() throws EmetteurException, ConnexionException;

	/**
	 * reset
	 * 
	 * @return si le messag ede demande de reset a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public boolean reset() throws EmetteurException, ConnexionException {
		synchronized (mutex) {

			boolean resetPossible = false;

			// reset possible si pas en emission
			if (!utilisePourEmission && utilisePourControle) {
				// true means resetImpl returned without exception.
				resetImpl();
				resetPossible = true;
			}

			return resetPossible;
		}
	}

	/**
	 * resetImpl
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract void resetImpl() throws EmetteurException, ConnexionException;

	/**
	 * Selectionner la groupe emetteur et controleur, si ceci est suivi par d'autres demandes alors leur correspondent a l'emetteur et controle adresse.
	 * 
	 * @param numeroEmetteur
	 *            l'adresse de l'emetteur
	 * @param numeroGroupe
	 *            le numero du groupe a utiliser
	 * @return si le message de demande de positionner groupe a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected boolean positionnerGroupeEmetteur(final int numeroEmetteur, final int numeroGroupe) throws EmetteurException, ConnexionException {
		synchronized (mutex) {

			// positionnerGroupeEmetteurImpl si pas en emission

			return !utilisePourEmission && utilisePourControle && positionnerGroupeEmetteurImpl(numeroEmetteur, numeroGroupe);
		}
	}

	/**
	 * Selectionner la groupe emetteur et controleur, si ceci est suivi par d'autres demandes alors leur correspondent a l'emetteur et controle adresse.
	 * 
	 * @param numeroEmetteur
	 *            l'adresse de l'emetteur
	 * @param numeroGroupe
	 *            le numero du groupe a utiliser
	 * @return si le message de demande de positionner groupe a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract boolean positionnerGroupeEmetteurImpl(final int numeroEmetteur, final int numeroGroupe) throws EmetteurException,
	ConnexionException;

	/**
	 * Selectionner la groupe emetteur et controleur, si ceci est suivi par d'autres demandes alors leur correspondent a l'emetteur et controle adresse.
	 * 
	 * @param numeroBoucle
	 *            numero de la boucle
	 * @return si le message de demande de positionner boucle a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	public boolean positionnerBouclePourEmission(final int numeroBoucle) throws EmetteurException, ConnexionException {
		synchronized (mutex) {
			boolean positionnementPossible = false;

			// positionnerBouclePourEmission si pas en emission
			if (!utilisePourEmission && utilisePourControle) {
				// The flag is set before the Impl call; if the Impl throws, the exception
				// propagates instead of a return value.
				positionnementPossible = true;
				positionnerBouclePourEmissionImpl(numeroBoucle);

			}

			return positionnementPossible;
		}
	}

	/**
	 * Selectionner la groupe emetteur et controleur, si ceci est suivi par d'autres demandes alors leur correspondent a l'emetteur et controle adresse.
	 * 
	 * @param numeroBoucle
	 *            numero de la boucle
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract void positionnerBouclePourEmissionImpl(final int numeroBoucle) throws EmetteurException, ConnexionException;

	/**
	 * arreterEmissionContinue pour l'emetteur precise
	 * 
	 * @param numeroEmetteur
	 *            l'adresse de l'emetteur
	 * @return si le message de demande de arreter emission continue a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public boolean arreterEmissionContinue(final int numeroEmetteur) throws EmetteurException, ConnexionException {
		synchronized (mutex) {

			boolean arreterPossible = false;

			// arreterEmissionContinue si pas en emission
			if (!utilisePourEmission && utilisePourControle) {
				arreterPossible = arreterEmissionContinueImpl(numeroEmetteur);
			}

			return arreterPossible;
		}
	}

	/**
	 * arreterEmissionContinue pour l'emetteur precise
	 * 
	 * @param numeroEmetteur
	 *            l'adresse de l'emetteur
	 * @return si le message de demande de arreter emission continue a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract boolean arreterEmissionContinueImpl(final int numeroEmetteur) throws EmetteurException, ConnexionException;

	/**
	 * demarrerEmissionContinue
	 * 
	 * @param numeroEmetteur
	 *            l'adresse de l'emetteur
	 * @param numeroGroupe
	 *            le numero du groupe
	 * @param transmissionType
	 *            transmission type
	 * @return si le message de demande de demarrer emission continue a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public boolean demarrerEmissionContinue(final int numeroEmetteur, final int numeroGroupe, final EnumTransmissionType transmissionType)
			throws EmetteurException, ConnexionException {
		synchronized (mutex) {

			boolean demarrerPossible = false;

			// positionner groupe emetteur et controleur si possible, mais ne pas planter si ce n'est pas possible
			// car l'envoie de la demarrage est toujours possible et c'est la chose plus importante
			{

				// demarrerEmissionContinue si pas en emission
				if (!utilisePourEmission && utilisePourControle) {
					// This nested call re-enters mutex, which Java monitors allow. Its boolean
					// result is ignored, so a refused group selection does not stop the start
					// request; exceptions from it still propagate.
					positionnerGroupeEmetteur(numeroEmetteur, numeroGroupe);

					demarrerPossible = demarrerEmissionContinueImpl(numeroEmetteur, numeroGroupe, transmissionType);
				}
			}

			return demarrerPossible;
		}
	}

	/**
	 * demarrerEmissionContinue
	 * 
	 * @param numeroBoucle
	 *            numero de la boucle
	 * @param transmissionType
	 *            transmission type
	 * @return si le message de demande de demarrer emission continue a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public boolean demarrerEmissionContinue(final int numeroBoucle, final EnumTransmissionType transmissionType)
			throws EmetteurException, ConnexionException {
		synchronized (mutex) {

			boolean demarrerPossible = false;

			// positionner groupe emetteur et controleur si possible
			{
				// demarrerEmissionContinue si pas en emission
				if (!utilisePourEmission && utilisePourControle) {
					// As above, the result of the loop selection is ignored and the start request
					// is sent anyway.
					positionnerBouclePourEmission(numeroBoucle);

					demarrerPossible = demarrerEmissionContinueImpl(numeroBoucle, transmissionType);
				}
			}

			return demarrerPossible;
		}
	}

	/**
	 * demarrerEmissionContinue.
	 * 
	 * @param numeroBoucle
	 *            numero de la boucle
	 * @param transmissionType
	 *            transmission type
	 * @return si le message de demande de demarrer emission continue a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract boolean demarrerEmissionContinueImpl(final int numeroBoucle, final EnumTransmissionType transmissionType)
			throws EmetteurException, ConnexionException;

	/**
	 * demarrerEmissionContinue
	 * 
	 * @param numeroEmetteur
	 *            l'adresse de l'emetteur
	 * @param numeroGroupe
	 *            le numero du groupe
	 * @param transmissionType
	 *            transmission type
	 * @return si le message de demande de demarrer emission continue a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract boolean demarrerEmissionContinueImpl(final int numeroEmetteur, final int numeroGroupe, final EnumTransmissionType transmissionType)
			throws EmetteurException, ConnexionException;

	/**
	 * communicationLinkTestStart.
	 * 
	 * @param transmitterNumber
	 *            the transmitter address
	 * @param rs232Only
	 *            if only rs 232 test has to be done
	 * @param fiberRadioTest
	 *            if fiber/radio test has to be done
	 * @param pListener
	 *            the listener that handle test result
	 * @return si le test a ete demarre ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public boolean communicationLinkTestStart(final int transmitterNumber, final boolean rs232Only, final boolean fiberRadioTest,
			final ICommunicationLinkTestListener pListener) throws EmetteurException, ConnexionException {
		synchronized (mutex) {

			boolean state = false;

			// Emetteur pas utilise pour emission ou
			// actuellement utilisé pour le controle ca n'est pas normal
			if (!utilisePourEmission && utilisePourControle) {
				// The test starts only in control use without emission; otherwise false is
				// returned and the listener is never handed on.
				state = communicationLinkTestStartImpl(transmitterNumber, rs232Only, fiberRadioTest, pListener);
			}

			return state;
		}
	}

	/**
	 * start communication link test on the specialized manager.
	 */
	protected abstract boolean communicationLinkTestStartImpl(int numero, boolean rs232Only, boolean fiberRadioTest, ICommunicationLinkTestListener pListener)
			throws EmetteurException, ConnexionException;

	/**
	 * communicationLinkTestStop
	 * 
	 */
	@Override
	public void communicationLinkTestStop() {
		synchronized (mutex) {
			// Emetteur pas utilise pour emission ou
			// actuellement utilisé pour le controle ca n'est pas normal
			if (!utilisePourEmission && utilisePourControle) {
				communicationLinkTestStopImpl();
			}
		}
	}

	/**
	 * stop communication link test on the specialized manager.
	 */
	protected abstract void communicationLinkTestStopImpl();

	/**
	 * firmwareDownload.
	 * 
	 * @param firmware
	 *            la firmware a dowloader
	 * @param pListener
	 *            listener
	 * @return si le download peut etre fait ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public boolean firmwareDownload(final byte[] firmware, final IFirmwareDownloadListener pListener) throws EmetteurException, ConnexionException {
		synchronized (mutex) {
			boolean state = false;

			// Emetteur utilise pour emission ou
			// pas utilisé pour le controle ca n'est pas normal
			if (utilisePourEmission || !utilisePourControle) {
				state = false;
			} else {
				state = firmwareDownloadImpl(firmware, pListener);
			}

			return state;
		}
	}

	/**
	 * download firmware on the specialized manager.
	 * 
	 * @param firmware
	 *            firmware
	 * @param pListener
	 *            listener
	 */
	protected abstract boolean firmwareDownloadImpl(byte[] firmware, IFirmwareDownloadListener pListener) throws EmetteurException, ConnexionException;

	/**
	 * emettreMessageSurBoucle.
	 * 
	 * @param transmissionType
	 *            transmission type
	 * @param codeMagasin
	 *            le code magasin
	 * @param numeroDeBoucle
	 *            le numero de boucle a utiliser pour l'emission
	 * @param telegramme
	 *            le telegramme a envoye
	 * @return si la message a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public boolean emettreMessageSurBoucle(final EnumTransmissionType transmissionType, final String codeMagasin, final int numeroDeBoucle,
			final String telegramme) throws EmetteurException, ConnexionException {
		synchronized (mutex) {
			// The type is checked before the usage state, so an unsupported type throws even while
			// emitting.
			checkTransmissionType(transmissionType);

			if (!utilisePourEmission) {
				// This is allowed whenever not emitting, whether or not in control use.
				// Repetitions and both delays are passed as 0.
				return emettreMessageSurBoucleImpl(transmissionType, codeMagasin, numeroDeBoucle, telegramme, 0, 0, 0);
			}

			return false;
		}
	}

	/**
	 * emettreMessageSurBoucleImpl.
	 * 
	 * @param transmissionType
	 *            transmission type
	 * @param codeMagasin
	 *            le code magasin
	 * @param numeroDeBoucle
	 *            le numero de boucle a utiliser pour l'emission
	 * @param telegramme
	 *            le telegramme a envoye
	 * @param nombre
	 *            the nombre de repetition
	 * @param delai
	 *            the delai entre envoies
	 * @param delaiBoucle
	 *            the delai entre boucle
	 * @return si la message a ete envoye ou pas
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected abstract boolean emettreMessageSurBoucleImpl(EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle, String telegramme,
			final int nombre, final int delai, final int delaiBoucle) throws EmetteurException, ConnexionException;

	/**
	 * donnerEtatTypefonctionnementEmetteur
	 * 
	 * @return \"Reponse de donner état type fonctionnement emetteur"
	 * 
	 * @throws EmetteurException
	 */
	@Override
	public EnumTypeEtatFonctionnementEmetteur donnerEtatTypefonctionnementEmetteur() throws EmetteurException {
		synchronized (mutex) {
			if (logger.isDebugEnabled()) {
				logger.debug("Transmitter mode > used for emission:" + utilisePourEmission + ", used for control:" + utilisePourControle);
			}

			// Emission takes precedence when both flags are set; with neither set the result is
			// ATTENTE.
			if (utilisePourEmission) {
				return EnumTypeEtatFonctionnementEmetteur.EMISSION;
			} else if (utilisePourControle) {
				return EnumTypeEtatFonctionnementEmetteur.CONTROLE;
			}

			return EnumTypeEtatFonctionnementEmetteur.ATTENTE;
		}
	}

	/**
	 * give transmissionTypes supported by this manager, type QPSK_FSK_36K can be used by QPSK and FSK transmitters (is compatible with both)
	 * 
	 * @return List of supported transmission type
	 */
	public EnumTransmissionType[] getTransmissionType() {
		// The types come from the model given at construction, not from the current configuration.
		return transmitterModel.getSupportedTransmissionType();
	}

	/**
	 * check that transmission type is supported by this transmitter manager
	 * 
	 * @param transmissionType
	 *            transmission type to check
	 * @throws EmetteurException
	 *             if transmission type is not supported
	 */
	protected abstract void checkTransmissionType(EnumTransmissionType transmissionType) throws EmetteurException;

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgr#gimeSentToTransmitterDataSize()
	 */
	@Override
	public int gimeSentToTransmitterDataSize() {
		// The size getters read the counters without the mutex.
		return sentToTransmiterDataSize;
	}

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgr#gimeStoredDataSize()
	 */
	@Override
	public int gimeStoredDataSize() {
		return storedDataSize;
	}

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgr#gimeTransmissionStarted()
	 */
	@Override
	public boolean gimeTransmissionStarted() {
		return transmissionStarted;
	}

	/**
	 * @see com.daldetro.peripherique.emetteur.service.IEmetteurMgr#gimeTransmittedDataSize()
	 */
	@Override
	public int gimeTransmittedDataSize() throws EmetteurException {
		int transmittedDataSize;
		// This is read without the mutex. When no transmission is flagged, the time service is not
		// consulted, so an undefined batch type raises no exception here.
		if (transmissionStarted) {
			// The transmitted size is estimated from elapsed time, not counted. For example, a
			// transmission started 5000 ms ago with a 1200 ms wake-up gives 3800 ms, which the
			// time service turns into bits. During the wake-up period the result is 0, never
			// negative.
			final long duration = (System.currentTimeMillis() - transmissionStartDate) - wakeUpDuration();
			if (duration > 0) {
				transmittedDataSize = bitSize(duration);
			} else {
				transmittedDataSize = 0;
			}
		} else {
			transmittedDataSize = 0;
		}

		return transmittedDataSize;
	}

	/**
	 * data sent to transmitter.
	 * 
	 * @param pSentToTransmiterDataSize
	 *            transmitted data size
	 */
	protected void dataSentToTransmitter(final int pSentToTransmiterDataSize) {
		// This moves size from stored to sent. With stored 1000 and sent 400, a call with 300
		// gives sent 700 and stored 700. It takes no lock; the counters are plain ints.
		sentToTransmiterDataSize += pSentToTransmiterDataSize;
		storedDataSize -= pSentToTransmiterDataSize;
	}

	/**
	 * give current data size corresponding to the duration according to current emetteur model.
	 * 
	 * @param duration
	 *            duration
	 * @return corresponding bite size
	 * @throws EmetteurException
	 */
	protected int bitSize(final long duration) throws EmetteurException {
		final IEmetteurTransmissionTimeSrv emetteurTransmissionTimeSrv = getEmetteurTransmissionTimeSrv();

		return emetteurTransmissionTimeSrv.bitSize(duration);
	}

	/**
	 * give current data size corresponding to data size according to current emetteur model.
	 * 
	 * @param data
	 *            to transmit data
	 * @return corresponding bite size
	 * @throws EmetteurException
	 */
	protected int bitSize(final byte[] data) throws EmetteurException {
		final IEmetteurTransmissionTimeSrv emetteurTransmissionTimeSrv = getEmetteurTransmissionTimeSrv();

		return emetteurTransmissionTimeSrv.bitSize(data);
	}

	/**
	 * give transmitter wake up duration in millisecond
	 * 
	 * @return transmitter wake up duration in millisecond
	 * @throws EmetteurException
	 */
	private long wakeUpDuration() throws EmetteurException {
		final IEmetteurTransmissionTimeSrv emetteurTransmissionTimeSrv = getEmetteurTransmissionTimeSrv();

		return emetteurTransmissionTimeSrv.wakeupTime();
	}

	/**
	 * returns time service for current transmitter delivers service for QPSK and FSK transmitters
	 * 
	 * @return time service for current transmitter
	 * @throws EmetteurException
	 */
	private IEmetteurTransmissionTimeSrv getEmetteurTransmissionTimeSrv() throws EmetteurException {
		final IEmetteurTransmissionTimeSrv emetteurTransmissionTimeSrv;

		// The choice depends on the batch type set by initializeNewBatch and on slowMode().
		// Between batches the type is UNDEFINED and falls into default, so every bitSize and
		// wake-up lookup throws until the next debutDeLot.
		switch (currentBatchTransmissionType) {
			case FSK_38K4:
				if (slowMode()) {
					emetteurTransmissionTimeSrv = EmetteurFSKModeSlowTransmissionTimeSrv.getInstance();
				} else {
					emetteurTransmissionTimeSrv = EmetteurFSKModeFastTransmissionTimeSrv.getInstance();
				}

				break;

			case QPSK_FSK_36K:
				if (slowMode()) {
					// QPSK/QPSK for QPSK transmitters, QPSK/FSK for FSK transmitters
					emetteurTransmissionTimeSrv = EmetteurQPSKModeQPSKTransmissionTimeSrv.getInstance();
				} else {
					// QPSK/FSK for QPSK transmitters, FSK/FSK for FSK transmitters
					emetteurTransmissionTimeSrv = EmetteurQPSKModeFSKTransmissionTimeSrv.getInstance();
				}

				break;

			default:
				final String message = currentBatchTransmissionType + " bad transmission type";
				throw new EmetteurException(message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
		}

		return emetteurTransmissionTimeSrv;
	}
}
