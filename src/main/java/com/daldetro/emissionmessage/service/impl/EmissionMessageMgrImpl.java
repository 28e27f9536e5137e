package com.daldetro.emissionmessage.service.impl;

import com.daldetro.allemission.SendToShelfLabelFailedException;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.switchlabelpage.StackSwitchLabelPageMgr;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventArretEmissionMessage;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventDebutDeLotEmission;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventDemarrageEmissionMessage;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmisionEnvoyee;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmisionPasseEnEnvoie;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmissionCommence;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventFinDeLotEmission;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventToutesEmissionTerminees;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmetteurStatus;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionThrowable;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventSendToShelfLabelFailed;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventSwitchLabelPage;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.configuration.service.dayrepeat.IDayRepeatState;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.emission.entite.EmissionStrategy;
import com.daldetro.emission.entite.EnumEmissionStrategyType;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.IEmissionSupplier;
import com.daldetro.emission.service.impl.AwaitingEmissionImageG4ListMgrImpl;
import com.daldetro.emissionmessage.assistant.HelperEmission;
import com.daldetro.emissionmessage.entite.list.SimpleMessageBatch;
import com.daldetro.emissionmessage.service.IEmissionMessageMgr;
import com.daldetro.emissionmessage.service.IEmissionMessageMgrListener;
import com.daldetro.emissionmessage.service.ITransmissionAdapter;
import com.daldetro.emissionmessage.service.ITransmissionAdapterListener;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.ICreateurMsg;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteurWithIdentiteEtiquette;
import com.daldetro.transmissionsystem.entite.BatchLimit;
import com.daldetro.transmissionsystem.entite.BatchLimitByTransmissiontype;
import com.daldetro.transmissionsystem.entite.EventTransmitterStarted;
import com.daldetro.transmissionsystem.entite.EventTransmitterStopped;
import com.daldetro.transmissionsystem.service.ITransmissionSystemListener;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Responsable de vérifier l'existence de données à envoyer aux étiquettes et de vérifier leur envoie.
 */
public class EmissionMessageMgrImpl extends AbstractEventMgr implements IEmissionMessageMgr, InitializingBean, Runnable, ITransmissionAdapterListener, ITransmissionSystemListener
{
	/** Message d'erreur en cas d'erreur lors de la fin du service d'envoie de messages */
	private static final String					END_OF_EMISSION_MESSAGE_SERVICE_ERROR						= "end of emission message service error";

	/** Message de log au réveil du service. */
	private static final String					WAKE_UP_FOR_TRANSMISSION_OR_STOP							= "wake up for transmission or stop";

	/** Nom du thread utilisé pour l'émission */
	private static final String					THREAD_EMISSION_MESSAGE										= "Thread-EmissionMessage";

	/** Date représentant la fin du monde. La valeur est positionné à la plus grande valeur possible */
	private static final Date					DATE_FIN_DU_MONDE											= new Date(Long.MAX_VALUE);

	/** Date représentant le début des temps. La valeur est positionnée à l'origine (0) */
	private static final Date					DATE_DEBUT_DES_TEMPS										= new Date(0L);

	/** Nombre maximal d'émissions en attente attendu pour un lot G4 */
	private static final int					G4_MAX_BATCH_SIZE											= 500;

	/** Assistant de conversion des émissions */
	private static final HelperEmission helperEmission = HelperEmission.getInstance();

	/** Configuration d'émetteur */
	private IEtiquetteConfigurationTO			etiquetteConfiguration;

	/** données d'émission et état */
	protected IEmissionTransactionMgr			transactionMgr;
	protected IEmissionSupplier					emissionSupplier;


	/** Interfaçage avec le système de transmission (émetteur d'étiquette) */
	protected transient ITransmissionAdapter transmissionAdapter;

	// Etat du service

	/** Ce service est il arreté ? */
	protected boolean							stoppedState												= true;


	/**
	 * Set just before the thread starts. Any cause other than USER_REQUEST makes service() pass
	 * true to debuterUtilisationPourEmission.
	 */
	private EnumEmissionMessageStartCause		startCause;

	/** Cause de l'arrêt du service */
	private EnumEmissionMessageStopCause			stopCause													= EnumEmissionMessageStopCause.SERVICE_CREATION;

	/** Cause de l'arrêt en attente */
	private EnumEmissionMessageStopCause			pendingStopCause;

	/** Exception à l'origine de la cause de l'arrêt du service */
	private Throwable							throwableStopCause											= new Exception("service creation");

	/** Exception à l'origine de la demande d'arrêt du service */
	private Throwable						throwablePensingStopCause;

	/** Un lot de message est il en cours d'émission ? */
	private boolean								emissionEnCours												= false;

	/**
	 * The order in which firmware families are tried. Only families whose transmission type the
	 * adapter offers are kept, and they stay in this order.
	 */
	private transient EnumFamilleFirmwareEtiquette[]	priorityEmissionList									= EMISSISON_PRIORITY_G4_X4_X3;

	private IDayRepeatState dayRepeatStateMgr;

	/**
	 * Holds DATE_FIN_DU_MONDE while no batch is open. lotStart sets it to now and finDeLot resets
	 * it. With the reset value, before(dateEtiquette) is false for every date, so emissions moved
	 * to the sending list outside an open batch are never put back by the date check.
	 */
	private transient Date dateDebutDuLotEnCours								= DATE_FIN_DU_MONDE;

	/**
	 * A negative value means unset. envoiDunLot and sendLotWithUrgentMessage set it from the batch
	 * limit before any emission moves to the sending list, because addNewEmissionToPendingList
	 * throws while it is negative. finDeLot sets it back to -1.
	 */
	private transient long	maxBatchTransmissionTime									= -1;

	/**
	 * Read from the adapter each time service() starts. It selects the slow or fast cumulative
	 * transmission time used for the V4 limit.
	 */
	private transient boolean						slowMode;

	/**
	 * For V4 only, this is set once the cumulative transmission time of sending emissions reaches
	 * maxBatchTransmissionTime. While it is set, no awaiting emission is pulled into the batch and
	 * sending messages are taken without the "next only" restriction. It is cleared at start and
	 * after every batch.
	 */
	private transient boolean							v4PendingEmissionListFull;

	/** Object de synchronisation pour l'accés concurrent aux listes d'émission */
	private final Object						mutexAccessSimultaneListe									= new Object();

	// Autres

	/** Object de synchronisation pour l'accés concurrent aux méthodes start() et stop() */
	protected final Object						startAndStopServiceMutex									= new Object();

	/** Object de synchronisation utilisée pour réveiller le traitement après certaines actions */
	protected final Object									standbyMutex																																																	= new Object();
	private ICodeMagasinMgr codeMagasinMgr;
	private IEmissionMessageMgrListener			listener;

	/**
	 * Created anew on each start. It is only started when stoppedState was true, so a running
	 * service keeps the same thread.
	 */
	private Thread serviceThread;

	/**
	 * Loaded in service() before the first batch. It is null until then, and batch building looks
	 * limits up in it by transmission type.
	 */
	private BatchLimitByTransmissiontype batchLimitByTransmissiontype;


	public void setCodeMagasinMgr(ICodeMagasinMgr codeMagasinMgr) {
		this.codeMagasinMgr = codeMagasinMgr;
	}

	public void setTransactionMgr(IEmissionTransactionMgr transactionMgr)
	{
		this.transactionMgr = transactionMgr;
	}

	public void setEmissionSupplier(IEmissionSupplier emissionSupplier)
	{
		this.emissionSupplier = emissionSupplier;
	}


	public void setDayRepeatStateMgr(IDayRepeatState dayRepeatStateMgr)
	{
		this.dayRepeatStateMgr = dayRepeatStateMgr;
	}

	public void setTransmissionAdapter(ITransmissionAdapter transmissionAdapter)
	{
		this.transmissionAdapter = transmissionAdapter;
	}

	public void setListener(IEmissionMessageMgrListener listener)
	{
		this.listener = listener;
	}

	public ICodeMagasinMgr getCodeMagasinMgr()
	{
		return codeMagasinMgr;
	}


	public IDayRepeatState getDayRepeatStateMgr()
	{
		return dayRepeatStateMgr;
	}

	@Override
	public void afterPropertiesSet() throws Exception
	{
		super.afterPropertiesSet();

		Assert.notNull(this.transactionMgr, "transactionMgr is required");
		Assert.notNull(this.emissionSupplier, "emissionSupplier is required");
		Assert.notNull(this.transmissionAdapter, "transmissionAdapterMgr is required");
		Assert.notNull(this.dayRepeatStateMgr, "dayRepeatStateMgr is required");
		Assert.notNull(this.codeMagasinMgr, "codeMagasinMgr is required");
		Assert.notNull(this.listener, "listener is required");
	}


	@Override
	public void performListeAttenteEnCoursNonVide()
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("wake up waiting emission list no more empty");
		}
		wakeUpService();
	}

	@Override
	public void initialiserService(IEtiquetteConfigurationTO pEtiquetteConfiguration)
	{
		if(pEtiquetteConfiguration == null)
		{
			throw new IllegalArgumentException("ESL configuration expected");
		}
		logger.info("initialize emission message service");
		this.etiquetteConfiguration = pEtiquetteConfiguration;
	}


	@Override
	public void demarrerService(EnumEmissionMessageStartCause pStartCause) throws EmissionException //NOSONAR : trop fastidieux de reduire la complexite de cette methode
	{
		// Lock order is this, then startAndStopServiceMutex, the same as in arreterService, so
		// start and stop never hold the locks in opposite order.
		synchronized(this)
		{
			// A stopped service may still have its previous thread running its shutdown steps;
			// wait for it to end before starting a new one.
			Thread previousServiceThread = this.serviceThread;
			if(this.stoppedState && previousServiceThread != null && previousServiceThread != Thread.currentThread())
			{
				try
				{
					previousServiceThread.join();
				}
				catch(InterruptedException exception)
				{
					throw new EmissionException("waiting for previous Thread-EmissionMessage end interrupted", exception);
				}
			}
			synchronized(this.startAndStopServiceMutex)
			{
				emissionEnCours = false;


				if(this.stoppedState)
				{
					logger.info("start emission message service");
				}
				else
				{
					logger.warn("the service has already started");
				}
				fireServiceStandBy();

				this.transmissionAdapter.setListener(this);
				this.v4PendingEmissionListFull = false;

				// Only on a real start: emissions left in the sending and sent lists are
				// reinitialized and put back into the awaiting list so they are sent again.
				if(this.stoppedState)
				{
					// Réinitialise les messages d'émission
					this.transactionMgr.joindreTransactionCourante();
					try
					{
						List<AbstractEmission> sendingEmissionList;
						AbstractEmission emission;
						// On sort les messages en cours d'émission
						do
						{
							sendingEmissionList = this.emissionSupplier.gimeSendingEmissionList();
							// Each pass quits and rejoins the transaction after moving its
							// emissions. The loop repeats until the supplier returns an empty
							// list, so an emission it returns on a later call is moved too.
							for(AbstractEmission emissionTmp : sendingEmissionList)
							{
								emission = emissionTmp;

								if(emission == null)
								{
									logger.warn("Emission is null.");
								}
								else
								{
									// Remove, reinitialize and re-add happen under the list mutex,
									// so other threads never see the emission in neither list.
									synchronized(this.mutexAccessSimultaneListe)
									{
										// réinitialise puis replace l'émission dans la liste d'attente
										this.emissionSupplier.removeSendingEmission(emission);
										emission.reinitialize();
										this.emissionSupplier.addOrReplaceAwaitingEmission(emission);
									}
								}

							}
							this.quitterTransactionCourante();
							this.transactionMgr.joindreTransactionCourante();

						} while(!sendingEmissionList.isEmpty());

						// On sort les messages envoyés mais pas encore notifiés
						List<AbstractEmission> sentEmissionList;
						do
						{
							sentEmissionList = this.emissionSupplier.gimeSentEmissionList();

							for(AbstractEmission emissionTmp : sentEmissionList)
							{
								emission = emissionTmp;
								if(emission == null)
								{
									logger.warn("Emission is null.");
								}
								else
								{
									synchronized(this.mutexAccessSimultaneListe)
									{
										// réinitialise puis replace l'émission dans la liste d'attente
										this.emissionSupplier.removeSentEmission(emission);
										emission.reinitialize();
										this.emissionSupplier.addOrReplaceAwaitingEmission(emission);
									}
								}
							}
							this.quitterTransactionCourante();
							this.transactionMgr.joindreTransactionCourante();

						} while(!sentEmissionList.isEmpty());
						this.emissionSupplier.startSendingEmissionService();
					}
					finally
					{
						this.quitterTransactionCourante();
					}

					// Démarre le thread
					this.serviceThread = new Thread(this, THREAD_EMISSION_MESSAGE); //NOSONAR : le cycle de vie du thread Thread-EmissionMessage est indépendant de l'instance
					// startCause must be set before start(), because run() reads it at once for
					// the listener and the start event.
					this.startCause = pStartCause;
					this.serviceThread.start();
					// wait() releases startAndStopServiceMutex so run() can take it. It is woken
					// either by service() once running or by run()'s final block if start failed.
					try
					{
						// Attend que le service démarre ou s'arrête
						this.startAndStopServiceMutex.wait();
					}
					catch(InterruptedException exception)
					{
						logger.warn("waiting for Thread-EmissionMessage start", exception);
					}
					// Still stopped means run() ended before reaching service().
					// throwableStopCause then holds the reason.
					if(this.stoppedState)
					{
						// Le service n'a pu être correctement démarre
						throw new EmissionException("start failed", this.throwableStopCause);
					}
					logger.info("emission message service started");
				}
				else
				{
					logger.warn("emission message service is not started");
				}
			}
		}
	}

	/**
	 * Quitte la transaction courante ; une erreur est journalisée et notifiée sans être propagée.
	 */
	private void quitterTransactionCourante() throws EmissionException
	{
		// On quitte la transaction
		try
		{
			this.transactionMgr.quitterTransactionCourante();
		}
		catch(Exception exception)
		{
			logger.error("failed quit transaction", exception);
			fireErreurEmission(exception);
		}
	}

	@Override
	public void arreterService(EnumEmissionMessageStopCause pStopCause) throws EmissionException
	{
		arreterService(pStopCause, null);
	}

	/**
	 * Arrete le service de transmission.
     */
	@SuppressWarnings({"PMD.NPathComplexity", "PMD.CyclomaticComplexity", "PMD.NcssConstructorCount", "PMD.NcssMethodCount"  })
	private void arreterService(EnumEmissionMessageStopCause pStopCause,Throwable throwableCause) throws EmissionException
	{
		logger.info("stop message emission service");
		synchronized(this)
		{
			logger.debug("stop message emission service(after synchronized)");
			synchronized(this.startAndStopServiceMutex)
			{
				if(this.stoppedState)
				{
					logger.warn("emission message service already stopped because " + this.stopCause, new Exception("trace", this.throwableStopCause));
				}
				else
				{
					// Set before waking the thread, so the wait loop in service() and every batch
					// loop see the stop on their next check.
					this.stoppedState = true;
					this.pendingStopCause = pStopCause;
					this.throwablePensingStopCause = throwableCause;

					// Réveil le traitement (ne fait rien si pas en attente)
					synchronized(this.standbyMutex)
					{
						this.standbyMutex.notifyAll();
					}

					if(this.serviceThread.isAlive())
					{
						try
						{
							// Tells the adapter of the forced stop, so the service thread is not
							// left blocked inside a transmission call while this thread waits.
							this.transmissionAdapter.notifyForcedStop(true);
						}
						catch(TransmissionSystemException exception)
						{
							logger.error("error while notifying stop", exception);
						}
						catch(ConnexionException exception)
						{
							logger.error("error while notifying stop", exception);
						}

						// Released by the notifyAll in run()'s final block, after stoppedState is
						// set there.
						try
						{
							// Attend que le thread soit arreté
							this.startAndStopServiceMutex.wait();

							if(logger.isDebugEnabled())
							{
								logger.debug("wake up wait end of service");
							}
						}
						catch(InterruptedException exception)
						{
							logger.warn("wait service stopped interrupted", exception);
						}
					}
					else
					{
						logger.error("The emission service thread should be alive");
					}

				}
			}
			// Reached even when the service was already stopped. run()'s final block also calls
			// messageTransmissionServiceStopped, so one stop can reach the listener twice.
			listener.messageTransmissionServiceStopped(pStopCause,throwableCause);
			logger.info("emission message service stopped");
		}

	}

	@Override
	public boolean serviceIsStarted()
	{
		return !this.stoppedState;
	}

	/**
	 * Méthode principale du thread d'émission.
	 * Démarre le service, traite les envois jusqu'à l'arrêt, puis libère le transmetteur et notifie l'arrêt.
	 */
	@Override
	public void run()
	{
		Throwable throwable=null;
		try
		{
			// Clears the previous stop cause under the mutex before the starting thread is
			// released, so assertNotStopped sees a consistent state.
			synchronized(this.startAndStopServiceMutex)
			{
				this.stoppedState = false;
				this.stopCause = null;
				this.throwablePensingStopCause = null;
				this.pendingStopCause = null;
				this.throwableStopCause = null;
			}

			// démarre ce service
			if(this.listener != null)
			{
				this.listener.messageTransmissionServiceStarted(this.startCause);
			}

			fireDemarrageEmissionMessage();

			try
			{
				try
				{
					// With nothing queued at start, "all done" and standby status are announced
					// before the first wait.
					if(hasNoMoreMessageToSend())
					{

						fireToutesLesEmissionsTerminees();
						fireServiceStandBy();
					}
				}
				catch(TransmissionSystemException e)
				{
					throw new EmissionException(e);
				}

				service();

				fireServiceStandBy();
				// Normal exit: the cause recorded by arreterService or receptionTimeout becomes
				// the reported stop cause.
				this.stopCause = this.pendingStopCause;
				this.throwableStopCause = this.throwablePensingStopCause ;
			}
			catch(EmissionException exception)
			{
				logger.error(END_OF_EMISSION_MESSAGE_SERVICE_ERROR, exception);
				this.throwableStopCause = exception;
				this.stopCause = EnumEmissionMessageStopCause.ERROR;
				logger.warn("emission error", throwable);
				throwable=exception;
				fireServiceNotOk();
				fireServiceStandBy();
			}
			catch(TransmissionSystemException exception)
			{
				logger.error(END_OF_EMISSION_MESSAGE_SERVICE_ERROR, exception);
				this.throwableStopCause = exception;
				// Only non-recoverable transmission errors are reported as UNRECOVERABLE_ERROR.
				// Every other failure becomes ERROR.
				this.stopCause = exception.isRecoverable()?EnumEmissionMessageStopCause.ERROR:EnumEmissionMessageStopCause.UNRECOVERABLE_ERROR;
				logger.warn("Transmission emission error", throwable);
				throwable=exception;
				fireServiceNotOk();
				fireServiceStandBy();
			}
			catch(ConnexionException exception)
			{
				logger.error(END_OF_EMISSION_MESSAGE_SERVICE_ERROR, exception);
				this.throwableStopCause = exception;
				this.stopCause = EnumEmissionMessageStopCause.ERROR;
				if(logger.isInfoEnabled())
				{
					logger.info("connexion error", exception);

				}
				throwable=exception;
				fireServiceNotOk();
				fireServiceStandBy();
			}
			catch(Exception exception)
			{
				logger.error("unexpected error", exception);
				this.throwableStopCause = exception;
				this.stopCause = EnumEmissionMessageStopCause.ERROR;
				if(logger.isInfoEnabled())
				{
					logger.info("serious error, service emetteur stopped", throwable);

				}
				throwable=exception;
				fireServiceNotOk();
				fireServiceStandBy();
			}
			catch(Error error)
			{
				logger.fatal("serious problem", error);
				this.throwableStopCause = error;
				this.stopCause = EnumEmissionMessageStopCause.ERROR;

				if(logger.isInfoEnabled())
				{
					logger.info("serious error, service emetteur stopped", throwable);

				}
				throwable=error;
				fireServiceNotOk();
				fireServiceStandBy();
				// The Error is rethrown after the status events, and the finally blocks still
				// release the transmitter and wake waiting threads.
				throw error;
			}
			finally
			{
				// Releases the transmitter only if this service took it for emission. Failures
				// here are only logged, so shutdown always goes on.
				if(this.transmissionAdapter.estUtilisePourEmission())
				{
					// Notifie le transmitteur utilise du stop
					try
					{
						this.transmissionAdapter.notifyForcedStop(true);
					}
					catch(TransmissionSystemException exception)
					{
						logger.error("error while notifying stop", exception);
					}
					catch(ConnexionException exception)
					{
						logger.error("error while notifying stop", exception);
					}

					// Arrete l'utilisation du transmitteur
					try
					{
						this.transmissionAdapter.terminerUtilisationPourEmission();
					}
					catch(TransmissionSystemException exception)
					{
						logger.warn("error while stopping transmitter manager usage for transmission", exception);
					}
					catch(ConnexionException e)
					{
						logger.warn("error while stopping transmitter manager usage for transmission",e);
					}
				}
				this.emissionSupplier.stopSendingEmissionService();
			}
		}
		finally
		{

			// arrete ce service
			if(this.listener != null)
			{
				this.listener.messageTransmissionServiceStopped(this.stopCause,this.throwableStopCause);
			}
			// Setting stoppedState and notifying under the same mutex wakes whichever of
			// demarrerService or arreterService is waiting.
			synchronized(this.startAndStopServiceMutex)
			{
				this.stoppedState = true;
				// Réveil les threads en attente
				this.startAndStopServiceMutex.notifyAll();
			}

			fireArretEmissionMessage(throwable);

			logger.info("background emission message service stopped");
		}
	}


	/**
	 * Traitement principal du service.
	 * Débloque le thread ayant demandé le démarrage, prend le transmetteur pour l'émission,
	 * puis attend des messages à envoyer et envoie les lots jusqu'à l'arrêt du service.
	 */
	protected void service() throws EmissionException, ConnexionException, TransmissionSystemException
	{
		// Service bien démarré, débloque le thread appelant
		synchronized(this.startAndStopServiceMutex)
		{
			// The service is running, so the thread blocked in demarrerService can return now.
			this.startAndStopServiceMutex.notifyAll();
		}

		// Prévient le transmitteur de l'utilisation pour emission
		this.transmissionAdapter.debuterUtilisationPourEmission(!EnumEmissionMessageStartCause.USER_REQUEST.equals(this.startCause));

		this.slowMode = this.transmissionAdapter.slowMode();


		setBatchLimitByTransmissiontype();

		while(!this.stoppedState)
		{
			synchronized(this.standbyMutex)
			{
				// The check and the wait both run while holding standbyMutex. wakeUpService and
				// receptionTimeout take the same lock to notify, so a request that arrives between
				// the check and the wait cannot be missed.
				while(hasNoMoreMessageToSend() && !this.stoppedState)
				{
					try
					{
						if(logger.isDebugEnabled())
						{
							logger.debug("standbyMutex wait");
						}
						this.standbyMutex.wait();
						if(logger.isDebugEnabled())
						{
							logger.debug(WAKE_UP_FOR_TRANSMISSION_OR_STOP);
						}
					}
					catch(InterruptedException exception)
					{
						logger.warn(WAKE_UP_FOR_TRANSMISSION_OR_STOP, exception);
					}

				}
			}

			boucleEnvoi();

		} // while(!this.stoppedState)
	}

	public void setBatchLimitByTransmissiontype() throws TransmissionSystemException
	{
		this.batchLimitByTransmissiontype = this.transmissionAdapter.getBatchLimitByTransmissiontype();
	}

	/**
	 * @return true s'il n'y a ni message urgent ni émission en attente
	 */
	private boolean hasNoMoreMessageToSend() throws EmissionException
	{
		boolean hasNoMoreMessage;
		this.transactionMgr.joindreTransactionCourante();
		try
		{
			synchronized(this.mutexAccessSimultaneListe)
			{
				try
				{
					// Urgent messages are counted for every family. Awaiting emissions are counted
					// only for families the adapter can transmit.
					hasNoMoreMessage = !this.emissionSupplier.hasSendingEmissionUrgentMessage()
							&& this.emissionSupplier.gimeAwaitingEmissionNumberOfEmission(gimeAvailableShelLabelTypeListWithPriorityOrder()) == 0;
				}
				catch(TransmissionSystemException e)
				{
					throw new EmissionException(e);
				}
			}
		}
		finally
		{
			this.quitterTransactionCourante();
		}
		return hasNoMoreMessage;
	}

	/**
	 * Envoie des lots tant qu'un lot a pu être envoyé et que le service n'est pas arrêté.
	 */
	private void boucleEnvoi() throws EmissionException, ConnexionException, TransmissionSystemException
	{
		boolean lotEnvoye;

		if(!this.stoppedState)
		{
			fireLesEmissionsCommencent();
			fireServiceWorking();
			logger.info("boucleEnvoi (start)");
			// Each pass sends at most one batch. The loop ends on stop or when no batch could be
			// started, and service() then waits again.
			do
			{
				// peut envoyer des lots pour différentes familles firmware
				lotEnvoye = envoiDunLot();

			} while(!this.stoppedState && lotEnvoye);
			logger.info("boucleEnvoi (end)");

			// Un lot a au moins été envoyé
			if(this.emissionEnCours && !this.stoppedState)
			{
				fireToutesLesEmissionsTerminees();
				fireServiceStandBy();
				this.emissionEnCours = false;
			}
		} // if(!this.stoppedState)
	}


	/**
	 * Tente l'envoi d'un lot de messages : le premier message urgent s'il y en a un,
	 * sinon un lot construit selon la stratégie d'émission.
	 * @return true si un lot a été commencé
	 */
	private boolean envoiDunLot() throws EmissionException, ConnexionException, TransmissionSystemException
	{
		boolean messageAjouteEnEmission = false;
		logger.info("envoiDunLot");

		this.transactionMgr.joindreTransactionCourante();
		boolean hasUrgent;
		try
		{
			// Urgent messages take precedence over any batch.
			hasUrgent = this.emissionSupplier.hasSendingEmissionUrgentMessage();
		}
		finally
		{
			this.transactionMgr.quitterTransactionCourante();
		}
		// vérifie s'il faut envoyer un message urgent ou un batch
		// s'il y a un urgent, on le prends et on l'envoie
		if(hasUrgent)
		{
			logger.info("sending urgent message.");
			messageAjouteEnEmission = sendLotWithUrgentMessage();
		}

		// sinon un batch
		else
		{
			EmissionStrategy emissionStrategy = gimeEmissionStrategy(gimeAvailableShelLabelTypeListWithPriorityOrder());
			logger.info("find strategy=" + emissionStrategy);

			// No batch is built when the strategy names no firmware family or says NOTHING_TO_DO.
			boolean manageSendingBatch = emissionStrategy.getShelfLabelType() != null && !EnumEmissionStrategyType.NOTHING_TO_DO.equals(emissionStrategy.getTypeStrategy());

			if(manageSendingBatch)
			{
				// Must be set before batch building, because addNewEmissionToPendingList needs it.
				this.maxBatchTransmissionTime = this.batchLimitByTransmissiontype.get(emissionStrategy.getTransmissionType()).getMaxBatchDuration();
				messageAjouteEnEmission = manageSendingBatchWithData(emissionStrategy);
			}
		}
		logFinEnvoiLot(messageAjouteEnEmission);
		return messageAjouteEnEmission;
	}

	/**
	 * Envoie le premier message urgent dans un lot qui lui est dédié.
	 * @return true si le message a été ajouté en émission
	 */
	private boolean sendLotWithUrgentMessage() throws TransmissionSystemException, ConnexionException, EmissionException
	{
		boolean messageAjouteEnEmission = false;
		EnumFamilleFirmwareEtiquette shelfLabelType = null;
		MessagePourEmetteur messagePourEmetteur;
		this.transactionMgr.joindreTransactionCourante();
		try
		{
			messagePourEmetteur = this.emissionSupplier.gimeSendingEmissionFirstUrgentMessage(gimeAvailableShelLabelTypeListWithPriorityOrder());
			if(messagePourEmetteur != null)
			{
				shelfLabelType = messagePourEmetteur.getFamilleFirmwareEtiquette();
			}
		}
		finally
		{
			this.transactionMgr.quitterTransactionCourante();
		}
		if(shelfLabelType != null)
		{
			this.maxBatchTransmissionTime = this.batchLimitByTransmissiontype.get(shelfLabelType.getTransmissionType()).getMaxBatchDuration();
			// An urgent message gets its own batch with no label identity set.
			lotStart(messagePourEmetteur.getFamilleFirmwareEtiquette(), null);
			logger.info("Envoie message injecté: " + messagePourEmetteur);

			// envoie du message urgent
			messageAjouteEnEmission = false;
			try
			{
				messageAjouteEnEmission = ajoutMessageAEnvoyer(messagePourEmetteur);
			}
			catch(TransmissionSystemException exception)
			{
				throw new EmissionException(exception);
			}
			// The batch is closed even when the adapter refused the message.
			finDeLot();

			// si le message a été ajouté en émission, on l'enlève de la liste des messages urgents
			if(messageAjouteEnEmission && !this.stoppedState)
			{
				this.transactionMgr.joindreTransactionCourante();
				try
				{
					// Removed only once the adapter accepted it. A refused urgent message stays
					// first in the urgent list and is tried again on the next pass.
					this.emissionSupplier.deleteSendingEmissionFirstUrgentMessage(shelfLabelType);
				}
				finally
				{
					this.transactionMgr.quitterTransactionCourante();
				}
			}

			// Plus aucune émission en attente ni en cours
			if(!this.stoppedState && gimeAwaitingAndSendingNumberOfEmission() == 0)
			{
				fireToutesLesEmissionsTerminees();
				fireServiceStandBy();
			}
		}//if shelflabeltype not null
		return messageAjouteEnEmission;
	}

	/**
	 * @return le nombre d'émissions en attente et en cours d'envoi
	 */
	private int gimeAwaitingAndSendingNumberOfEmission() throws EmissionException
	{
		int countTotal;
		// Runs on the service thread, so it does not take the lock on this, which a stopping
		// thread holds while it waits for this thread to end: the transaction, then the list mutex.
		this.transactionMgr.joindreTransactionCourante();
		try
		{
			synchronized(this.mutexAccessSimultaneListe)
			{
				int countWaitingEmission = waitingEmissionCount();
				int countSendingEmission = pendingEmissionCount();
				countTotal = countSendingEmission + countWaitingEmission;
			}
		}
		finally
		{
			this.quitterTransactionCourante();
		}
		return countTotal;
	}

	/**
	 * @return le nombre d'émissions en cours d'envoi
	 */
	private int pendingEmissionCount() throws EmissionException
	{
		int countSendingEmission = this.emissionSupplier.gimeSendingEmissionNumberOfEmission();
		if(logger.isInfoEnabled())
		{
			logger.info("countSendingEmission=" + countSendingEmission);
		}
		return countSendingEmission;
	}


	/**
	 * Permet d'envoyer un batch de données, c'est à dire plusieurs messages de même type (x4, x3 ou g4)
	 *
	 * <ul>
	 * <li>crée un SimpleMessageBatch en fonction de "ce qu'il est possible d'envoyer"</li>
	 * <li>envoie l'ensemble des messages via {@link #sendBatch(EmissionStrategy, SimpleMessageBatch)} </li>
	 * <li>notifie l'envoi des émissions envoyées puis les retire</li>
	 * </ul>
	 * @param emissionStrategy la stratégie d'émission
	 * @return true si le lot a été commencé
	 */
	private boolean manageSendingBatchWithData(EmissionStrategy emissionStrategy) throws EmissionException, ConnexionException, TransmissionSystemException
	{
		// startMessageLotSupply and endMessageLotSupply bracket the whole build and send, even
		// when nothing was started.
		startMessageLotSupply();

		SimpleMessageBatch simpleMessageBatch = createBatchWithData(emissionStrategy);

		boolean isBatchStarting = sendBatch(emissionStrategy, simpleMessageBatch);
		if(isBatchStarting)
		{
			if(!emissionEnCours)
			{
				emissionEnCours = true;
				fireServiceWorking();
			}
		}
		if(logger.isInfoEnabled())
		{
			logger.info("generateLot:stop=" + this.stoppedState + " isBatchStarting=" + isBatchStarting);
		}
		// si le batch a réellement commencé et que le service n'est pas arrêté, on termine le lot
		if(!this.stoppedState && isBatchStarting)
		{
			finDeLot();
		}

		endMessageLotSupply();

		if(!this.stoppedState && isBatchStarting)
		{
			// Sent emissions are notified first and only then cleared, all in one transaction
			// join.
			this.transactionMgr.joindreTransactionCourante();
			try
			{
				// Notifie l'envoi des émissions envoyées
				notifierEnvoye(this.emissionSupplier.gimeSentEmissionList());
				// nettoie tout
				this.emissionSupplier.removeAllSentEmissions();
			}
			finally
			{
				this.transactionMgr.quitterTransactionCourante();
			}
		}
		// Cleared after every batch, so the V4 limit applies to each batch on its own.
		this.v4PendingEmissionListFull = false;
		return isBatchStarting;
	}

	/**
	 * Crée le batch selon la famille de firmware de la stratégie.
	 */
	private SimpleMessageBatch createBatchWithData(EmissionStrategy emissionStrategy) throws EmissionException
	{
		SimpleMessageBatch simpleMessageBatch;
		switch(emissionStrategy.getShelfLabelType())
		{
			case V2:
				simpleMessageBatch = createBatchWithDataForX4orX3(emissionStrategy);
				break;

			case V4:
				simpleMessageBatch = createBatchWithDataForX4orX3(emissionStrategy);
				// For V4, the page change message for the page currently displayed goes at the end
				// of the batch, after the data messages.
				switchToCurrentShelflabelPageDisplayed(simpleMessageBatch, emissionStrategy.getShelfLabelType());
				break;

			case G4:
				simpleMessageBatch = createBatchWithDataForG4(emissionStrategy);
				break;

			default:
				throw new EmissionException("unknown shelf label family type: " + emissionStrategy);
		}

		if(logger.isDebugEnabled())
		{
			logger.debug("created SimpleMessageBatch : " + simpleMessageBatch.toString());
		}

		return simpleMessageBatch;
	}

	/**
	 * order the displayed page 
	 * @param simpleMessageBatch
	 * @param famillyShelflabelFirmware
	 * @throws EmissionException
	 */
	private void switchToCurrentShelflabelPageDisplayed(SimpleMessageBatch simpleMessageBatch, EnumFamilleFirmwareEtiquette famillyShelflabelFirmware) throws EmissionException
	{
		// check page
		EventSwitchLabelPage currentShelfLabelDisplayed = StackSwitchLabelPageMgr.getCurrentShelfLabelPageDisplayed();
		// Nothing to add when no page change has been recorded.
		if(null == currentShelfLabelDisplayed)
		{
			return;
		}

		MessagePourEmetteur messageChangementPagePourEmetteur;
		try
		{
			// create message
			byte[] message = gimeCreateurMsg(famillyShelflabelFirmware).creerMessageChangementPage(currentShelfLabelDisplayed.getIndexNumPage(),
					currentShelfLabelDisplayed.getDureeChangement());

			messageChangementPagePourEmetteur = new MessagePourEmetteur(famillyShelflabelFirmware, message, 0, 0, 0, true, true);
			addMessageToSimpleBatch(simpleMessageBatch, messageChangementPagePourEmetteur);

		}
		catch(CreateurMessageException e)
		{
			throw new EmissionException(e);
		}
	}

	/**
	 * @return le créateur de message correspondant à la version de la famille de firmware
	 */
	private ICreateurMsg gimeCreateurMsg(EnumFamilleFirmwareEtiquette famillyShelflabelFirmware)
	{
		ICreateurMsg createurMsg;
		// Only TypeX4 uses the X4 creator. Every other version uses the V2 creator.
		if(EnumTypeVersion.TypeX4.equals(famillyShelflabelFirmware.getTypeVersion()))
		{
			createurMsg = (ICreateurMsg) ContextFactory.getInstance().getRessource("CreateurMsgX4Impl");
		}
		else
		{
			createurMsg = (ICreateurMsg) ContextFactory.getInstance().getRessource("CreateurMsgV2Impl");
		}
		return createurMsg;
	}

	/**
	 * Envoie les messages du batch ; le lot est commencé au premier message envoyé.
	 * @param emissionStrategy la stratégie d'émission
	 * @param simpleMessageBatch le batch à envoyer
	 * @return true si le lot a été commencé
	 * @throws EmissionException
	 */
	private boolean sendBatch(EmissionStrategy emissionStrategy, SimpleMessageBatch simpleMessageBatch) throws EmissionException
	{
		boolean batchStarted = false;
		MessagePourEmetteur messagePourEmetteur;
		do
		{
			// lotStart runs on the first message only, so an empty batch opens no batch with the
			// adapter.
			messagePourEmetteur = simpleMessageBatch.gimeNextMessage();

			if(messagePourEmetteur != null)
			{
				Set<IdentiteEtiquette> identiteEtiquetteSet = simpleMessageBatch.getIdentiteEtiquetteSet();
				batchStarted = sendMessageAndStartingLotIfNot(emissionStrategy, batchStarted, messagePourEmetteur, identiteEtiquetteSet);
			}
		} while(!this.stoppedState && messagePourEmetteur != null);
		return batchStarted;
	}

	/**
	 * Crée un batch de messages pour les étiquettes X4 ou X3, dans la limite de taille et de durée du lot.
	 * @param emissionStrategy la stratégie d'émission
	 * @return le batch créé
	 * @throws EmissionException
	 */
	private SimpleMessageBatch createBatchWithDataForX4orX3(EmissionStrategy emissionStrategy) throws EmissionException //NOSONAR : trop fastidieux de reduire la complexite de cette methode
	{

		int maxBatchDuration;
		int maxBatchDataSize;
		// Selective wake-up and QPSK_FSK_36K get no size or duration limit. Only the emission
		// count limit and the supplier's break checks end the batch.
		if(EnumEmissionStrategyType.SELECTIVE_WAKE_UP.equals(emissionStrategy.getTypeStrategy()) || EnumTransmissionType.QPSK_FSK_36K.equals(emissionStrategy.getTransmissionType()))
		{
			maxBatchDataSize = maxBatchDuration = Integer.MAX_VALUE;
		}
		else
		{
			BatchLimit batchLimit = this.batchLimitByTransmissiontype.get(emissionStrategy.getTransmissionType());
			maxBatchDataSize = batchLimit.getMaxBatchDataSize();
			maxBatchDuration = batchLimit.getMaxBatchDuration();
		}

		// Gives awaiting emissions time to accumulate before the batch is built.
		waitThereIsEnoughEmission(emissionStrategy.getShelfLabelType(), maxBatchDataSize);

		boolean fastMode = this.transmissionAdapter.fastMode();
		SimpleMessageBatch simpleMessageBatch = new SimpleMessageBatch(fastMode);
		// Ajoute au lot les messages en cours d'émission, puis ceux des émissions en attente

		Set<IdentiteEtiquette> identiteEtiquetteSet = new HashSet<IdentiteEtiquette>();
		MessagePourEmetteurWithIdentiteEtiquette messagePourEmetteur = null;

		boolean batchLimitReached;
		do
		{
			// V4 normally takes only the next sending message. Once its time limit is reached, any
			// sending message may be taken.
			boolean onlyNext = true;
			if(EnumFamilleFirmwareEtiquette.V4.equals(emissionStrategy.getShelfLabelType()))
			{
				onlyNext = !this.v4PendingEmissionListFull;
			}

			// An awaiting emission is pulled only when no sending message is pending, the count
			// limit is not reached, the batch has no break and the V4 limit is not full.
			this.transactionMgr.joindreTransactionCourante();
			try
			{
				// Cherche un message d'envoi.
				messagePourEmetteur = this.emissionSupplier.gimeMessageFromSendingEmission(emissionStrategy.getShelfLabelType(), onlyNext);

				synchronized(this.mutexAccessSimultaneListe)
				{
					if(messagePourEmetteur == null // On ne prend pas une emission en attente si on a un message en cours d'envoi.
							&& !this.emissionSupplier.hasReachedEmissionMaxNbInTheBatch(emissionStrategy, identiteEtiquetteSet.size()) && !this.emissionSupplier.isSendingEmissionLotBreak(emissionStrategy.getShelfLabelType())
							&& !this.v4PendingEmissionListFull // La limite n'est pas atteinte
					)
					{

						// Je cherche une nouvelle emission à envoyer.
						messagePourEmetteur = gimeMessageFromAwaitingEmission(emissionStrategy);

						// For V4, with no awaiting emission left, a sending message is taken
						// without the "next only" restriction.
						if(messagePourEmetteur == null && !this.emissionSupplier.isSendingEmissionLotBreak(emissionStrategy.getShelfLabelType()))
						{
							// Pour les V4, reprend un message en cours d'émission sans se limiter au suivant.
							if(EnumFamilleFirmwareEtiquette.V4.equals(emissionStrategy.getShelfLabelType()))
							{
								messagePourEmetteur = this.emissionSupplier.gimeMessageFromSendingEmission(EnumFamilleFirmwareEtiquette.V4, false);
							}
						}
					}
				}
			}
			finally
			{
				// Every transaction join in this class is paired with a quit in a finally block,
				// so an exception from the supplier never leaves the transaction joined.
				this.quitterTransactionCourante();
			}

			if(messagePourEmetteur != null)
			{
				identiteEtiquetteSet.add(messagePourEmetteur.getIdentiteEtiquette());
				addMessageToSimpleBatch(simpleMessageBatch, messagePourEmetteur.getMessagePourEmetteur());
			}

			// Checked after the message is added, so the last message may go past the limit. For
			// example, with a 1000 byte limit and 980 bytes already in the batch, a 50 byte
			// message is added (1030 bytes) and the loop then ends.
			batchLimitReached = simpleMessageBatch.getBatchDataSize() > maxBatchDataSize || simpleMessageBatch.getBatchDuration() > maxBatchDuration;
			
		} while(!this.stoppedState // continue tant que l'on n'est pas arreté
				&& !this.emissionSupplier.doesLastMessageCloseSendingEmissionLot(emissionStrategy.getShelfLabelType()) // Continue tant que le dernier message ne ferme pas l'émission des messages pour la famille de firmware d'étiquette.
				&& !this.emissionSupplier.isSendingEmissionLotBreak(emissionStrategy.getShelfLabelType()) // Continue tant que le lot n'est pas interrompu.
				&& !this.emissionSupplier.hasReachedEmissionMaxNbInTheBatch(emissionStrategy, identiteEtiquetteSet.size()) && !batchLimitReached && messagePourEmetteur != null);

		// Selective wake-up V4: every sending message for labels already in the batch is appended,
		// without any size or duration limit.
		if(EnumEmissionStrategyType.SELECTIVE_WAKE_UP.equals(emissionStrategy.getTypeStrategy()) && EnumFamilleFirmwareEtiquette.V4.equals(emissionStrategy.getShelfLabelType()))
		{
			MessagePourEmetteur messagePourEmetteurInter;
			// Réveil sélectif V4 : ajoute les messages en cours d'émission des étiquettes déjà présentes dans le lot.
			do
			{
				this.transactionMgr.joindreTransactionCourante();
				try
				{
					messagePourEmetteurInter = this.emissionSupplier.gimeMessageOfExistingShelfLabelFromSendingEmission(EnumFamilleFirmwareEtiquette.V4, identiteEtiquetteSet);
				}
				finally
				{
					this.quitterTransactionCourante();
				}
				if(messagePourEmetteurInter != null)
				{
					addMessageToSimpleBatch(simpleMessageBatch, messagePourEmetteurInter);
				}
			} while(messagePourEmetteurInter != null);
		}

		// sendBatch passes this set to lotStart.
		simpleMessageBatch.setIdentiteEtiquetteSet(identiteEtiquetteSet);

		return simpleMessageBatch;
	}

	/**
	 * Ajoute le message au batch et notifie que le message part en émission.
	 * @param simpleMessageBatch le batch
	 * @param messagePourEmetteur le message
	 * @throws EmissionException
	 */
	private void addMessageToSimpleBatch(SimpleMessageBatch simpleMessageBatch, MessagePourEmetteur messagePourEmetteur) throws EmissionException
	{
		// Every message added, including the page change message, is reported to the supplier as
		// sending out.
		logger.info("messageEnvoye=" + messagePourEmetteur);
		simpleMessageBatch.addMessage(messagePourEmetteur);
		this.transactionMgr.joindreTransactionCourante();
		try
		{
			this.emissionSupplier.notifySendingEmissionIsSendingOut(messagePourEmetteur);
		}
		finally
		{
			this.quitterTransactionCourante();
		}
	}

	/**
	 * Crée un SimpleMessageBatch pour les étiquettes G4 à partir de l'émission factorisée.
	 * @param emissionStrategy la stratégie d'émission
	 * @return le batch créé
	 * @throws EmissionException
	 */
	private SimpleMessageBatch createBatchWithDataForG4(EmissionStrategy emissionStrategy) throws EmissionException
	{
		MessagePourEmetteur messagePourEmetteur;

		boolean fastMode = this.transmissionAdapter.fastMode();
		SimpleMessageBatch simpleMessageBatch = new SimpleMessageBatch(fastMode);

		// Returns null when nothing was factorized. In that case only G4 messages already sending
		// fill the batch.
		EmissionMessageG4 emission = factorizeAndGimeEmissionMessageG4(emissionStrategy);

		if(emission != null)
		{
			this.transactionMgr.joindreTransactionCourante();
			try
			{
				// ajoute l'emission
				this.emissionSupplier.gimeSendingEmissionG4Mgr().addEmissionMessage(emission);
				simpleMessageBatch.setIdentiteEtiquetteSet(emission.getIdentiteEtiquetteSet());
				if(logger.isInfoEnabled())
				{
					logger.info(emission.gimeMessageToString());
				}
			}
			finally
			{
				this.quitterTransactionCourante();
			}
		}

		// Drains the G4 sending manager until it has no message left or the service stops.
		do
		{
			// ajoute au batch les messages en cours d'émission G4
			messagePourEmetteur = this.emissionSupplier.gimeSendingEmissionG4Mgr().gimeNextMessage();

			if(messagePourEmetteur != null)
			{
				addMessageToSimpleBatch(simpleMessageBatch, messagePourEmetteur);
			}
		} while(!this.stoppedState && messagePourEmetteur != null);

		return simpleMessageBatch;
	}

	/**
	 * Passe l'émission en attente la plus prioritaire en cours d'émission.
	 * @return le message et son étiquette, ou null
	 */
	private MessagePourEmetteurWithIdentiteEtiquette gimeMessageFromAwaitingEmission(EmissionStrategy emissionStrategy) throws EmissionException
	{
		MessagePourEmetteurWithIdentiteEtiquette messagePourEmetteur = null;
		// The emission leaves the awaiting list here. If it is put back, it goes into the sending
		// list, not the awaiting list.
		AbstractEmissionMessage emission = this.emissionSupplier.removeMostPrioritaryAwaitingEmission(emissionStrategy.getShelfLabelType());

		if(logger.isDebugEnabled())
		{
			logger.debug("have an emission from waiting emission list=" + (emission != null));
		}

		if(null != emission)
		{
			// transfert de la liste d'attente vers la liste d'envoi si la date d'etiquette n'est pas postérieure au début du lot
			MessagePourEmetteur messagePourEmetteurTmp = addNewEmissionToPendingList(emissionStrategy, emission);
			if(messagePourEmetteurTmp != null)
			{
				IdentiteEtiquette identiteEtiquette = emission.getIdentiteEtiquette();
				messagePourEmetteur = new MessagePourEmetteurWithIdentiteEtiquette(messagePourEmetteurTmp, identiteEtiquette);
			}
		} // if(null != emission)
		return messagePourEmetteur;
	}

	/**
	 * Envoie le message en commençant le lot s'il ne l'est pas encore.
	 * @return true si le lot est commencé
	 */
	private boolean sendMessageAndStartingLotIfNot(EmissionStrategy emissionStrategy, boolean startingBatch, MessagePourEmetteur messagePourEmetteur, Set<IdentiteEtiquette> identiteEtiquetteSet)
			throws EmissionException
	{
		boolean startingBatchret = startingBatch;

		if(messagePourEmetteur != null)
		{
			if(!startingBatchret)
			{
				startingBatchret = true;
				lotStart(emissionStrategy.getShelfLabelType(), identiteEtiquetteSet);
			}

			envoyerMessage(messagePourEmetteur);
		}
		if(logger.isDebugEnabled())
		{
			logger.debug("message is " + messagePourEmetteur);
		}
		return startingBatchret;
	}

	/**
	 * Factorise les émissions d'images G4 en attente en une émission de messages,
	 * jusqu'à échec de la factorisation ou atteinte du nombre maximal d'émissions du lot.
	 * @param emissionStrategy la stratégie d'émission
	 * @return l'émission factorisée, ou null
	 * @throws EmissionException
	 */
	//CHECKSTYLE:OFF
	@SuppressWarnings("PMD.NPathComplexity")
	public EmissionMessageG4 factorizeAndGimeEmissionMessageG4(EmissionStrategy emissionStrategy) throws EmissionException
	{
		int countShelfLabelFactorized = 0;

		EmissionMessageG4 emission = null;
		// For G4, the wait stops at G4_MAX_BATCH_SIZE awaiting emissions.
		waitThereIsEnoughEmission(EnumFamilleFirmwareEtiquette.G4, G4_MAX_BATCH_SIZE);
		AwaitingEmissionImageG4ListMgrImpl awaitingEmissionListMgrG4 = this.emissionSupplier.gimeAwaitingEmissionG4ListMgr();

		boolean factorizationSucced				= false;

		boolean awaitingEmissionListEmpty = true;

		if(awaitingEmissionListMgrG4.isServiceAlive())
		{
			this.transactionMgr.joindreTransactionCourante();
			try
			{
				synchronized(this.mutexAccessSimultaneListe)
				{
					awaitingEmissionListEmpty = awaitingEmissionListMgrG4.isAwaitingEmissionListEmpty();
				}
			}
			finally
			{
				this.quitterTransactionCourante();
			}

			if(!awaitingEmissionListEmpty)
			{
				// G4 factorization always uses the QPSK_FSK_36K batch duration, whatever the
				// strategy says.
				BatchLimit batchLimit = this.batchLimitByTransmissiontype.get(EnumTransmissionType.QPSK_FSK_36K);

				// reset bump batch
				awaitingEmissionListMgrG4.startNewBumBatch(batchLimit.getMaxBatchDuration());

				// Factorizes emissions one by one until one fails to factorize or the batch
				// reaches its maximum emission count.
				while(true)
				{
					this.transactionMgr.joindreTransactionCourante();
					try
					{
						synchronized(this.mutexAccessSimultaneListe)
						{
							factorizationSucced = awaitingEmissionListMgrG4.tryToFactorizeNextEmission();
							countShelfLabelFactorized = awaitingEmissionListMgrG4.gimeCountShelfLabelFactorized();
						}
					}
					catch(Exception exception)
					{
						// On ignore l'exception pour ne pas empêcher l'emission
						EmissionImageG4 emissionG4 = awaitingEmissionListMgrG4.getEmissionImageG4ToFactorize();
						ShelfLabelForJoafip shelfLabel = emissionG4.getEtiquetteFinalState();
						CodeArticle codeArticle = shelfLabel.getArticleCode();
						logger.error("Error during factorization. Error ignored. Keep factorizing other emission image for article " + codeArticle, exception);
						fireEchecEnvoiSurEtiquette(exception, codeArticle);
						// A failing emission is reported for its article and counted as a success,
						// so factorization goes on with the next one.
						factorizationSucced = true;
					}
					finally
					{
						this.quitterTransactionCourante();
					}
					// The factorized message is taken exactly once, when the loop ends.
					if(!factorizationSucced || this.emissionSupplier.hasReachedEmissionMaxNbInTheBatch(emissionStrategy, countShelfLabelFactorized))
					{
						// Plus rien à factoriser ou nombre maximal atteint
						emission = awaitingEmissionListMgrG4.gimeEmissionMessageFromFactorization();
						break;
					}

				}
			} // if(!awaitingEmissionListEmpty)
		} // if(awaitingEmissionListMgrG4.isServiceAlive())
		  // End factorize

		logger.info("Emission for G4=" + emission);
		return emission;
	}

	/**
	 * Attend tant que le nombre d'émissions en attente pour la famille de firmware augmente
	 * d'une mesure à la suivante (une seconde d'intervalle) et reste sous emissionMaxNumber.
	 * @param familleFirmwareEtiquette le filtre
	 * @param emissionMaxNumber nombre d'émissions au-delà duquel on n'attend plus
	 * @throws EmissionException si l'attente est interrompue
	 */
	public void waitThereIsEnoughEmission(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, int emissionMaxNumber) throws EmissionException
	{
		int newNumberOfEmission;

		// Always sleeps at least one second. It keeps sleeping while the count grows between two
		// reads and stays below emissionMaxNumber. For example, with a maximum of 500, counts 100,
		// 300, 600 stop after two seconds (600 is not below 500), and counts 10, 40, 40 also stop
		// after two seconds (no growth).
		this.transactionMgr.joindreTransactionCourante();
		try
		{
			newNumberOfEmission = this.emissionSupplier.gimeAwaitingEmissionNumberOfEmission(familleFirmwareEtiquette);
		}
		finally
		{
			this.quitterTransactionCourante();
		}

		int numberOfEmission;
		do
		{
			numberOfEmission = newNumberOfEmission;
			logger.debug("number of awaiting emissions " + familleFirmwareEtiquette + " :" + newNumberOfEmission);
			try
			{
				Thread.sleep(1000);
			}
			catch(InterruptedException e)
			{
				// An interrupt aborts the batch with an EmissionException instead of being
				// ignored.
				throw new EmissionException(e);
			}
			this.transactionMgr.joindreTransactionCourante();
			try
			{
				newNumberOfEmission = this.emissionSupplier.gimeAwaitingEmissionNumberOfEmission(familleFirmwareEtiquette);
			}
			finally
			{
				this.quitterTransactionCourante();
			}

		} while(!this.stoppedState && newNumberOfEmission > numberOfEmission && newNumberOfEmission < emissionMaxNumber);

		if(logger.isDebugEnabled())
		{
			logger.debug("End of waiting for enough emission to send for shelf label type:" + familleFirmwareEtiquette + ". number of emission=" + newNumberOfEmission + ". batch maximum size is =" + emissionMaxNumber);
		}
	}

	/**
	 * Prévient le fournisseur d'émissions du début de la constitution d'un lot.
	 * @throws EmissionException
	 */
	private void startMessageLotSupply() throws EmissionException
	{
		this.transactionMgr.joindreTransactionCourante();
		try
		{
			this.emissionSupplier.startMessageLotSupply();
		}
		finally
		{
			this.quitterTransactionCourante();
		}
	}

	/**
	 * Prévient le fournisseur d'émissions de la fin de la constitution d'un lot.
	 * @throws EmissionException
	 */
	private void endMessageLotSupply() throws EmissionException
	{
		this.transactionMgr.joindreTransactionCourante();
		try
		{
			this.emissionSupplier.endMessageLotSupply();
		}
		finally
		{
			this.quitterTransactionCourante();
		}
	}

	/**
	 * Transmet le message à l'adaptateur de transmission, sauf si le service est arrêté.
	 *
	 * @param messagePourEmetteur
	 * @return true ssi le message a été ajouté
	 * @throws TransmissionSystemException
	 * @throws ConnexionException
	 */
	private boolean ajoutMessageAEnvoyer(MessagePourEmetteur messagePourEmetteur) throws TransmissionSystemException, ConnexionException
	{
		boolean ajoutMessageAEnvoyer;
		// A stop request makes the message count as not added, without calling the adapter.
		if(this.stoppedState)
		{
			logger.info("stop is asking");
			ajoutMessageAEnvoyer = false;
		}
		else
		{
			ajoutMessageAEnvoyer = this.transmissionAdapter.ajoutMessageAEnvoyer(messagePourEmetteur);
		}
		if(logger.isInfoEnabled() && !ajoutMessageAEnvoyer)
		{
			logger.info("cannot add message=" + messagePourEmetteur.getIdentifiantEmission());
		}
		return ajoutMessageAEnvoyer;
	}

	/**
	 * Journalise la fin de l'envoi d'un lot.
	 *
	 * @param messageAjouteEnEmission
	 */
	private void logFinEnvoiLot(boolean messageAjouteEnEmission)
	{
		// Logger fin de lot
		if(logger.isDebugEnabled())
		{
			logger.debug("end message batch, sended=" + (!this.stoppedState && messageAjouteEnEmission) + " stopped=" + this.stoppedState);
		}
	}

	/**
	 * Fin du batch. Signale à l'émetteur la fin du lot et réinitialise l'état du lot en cours.
	 *
	 * @throws TransmissionSystemException
	 * @throws ConnexionException
	 */
	private void finDeLot() throws TransmissionSystemException, ConnexionException
	{

		// After a stop, the adapter is not told about the end of the batch, and the batch date and
		// time limit are not reset.
		if(!this.stoppedState)
		{
			this.maxBatchTransmissionTime = -1;
			this.dateDebutDuLotEnCours = DATE_FIN_DU_MONDE;
			this.transmissionAdapter.finDeLot();
			fireFinDeLotEmission();
		}
	}

	/**
	 * Début d'un lot.
	 *
	 * Logue, fixe la date de début du lot, notifie le transmetteur du début de lot et fire un début de lot d'émission.
	 *
	 * @param shelfLabelType
	 * @param awaitingEntityIdBySet
	 * @throws EmissionException
	 */
	private void lotStart(EnumFamilleFirmwareEtiquette shelfLabelType, Set<IdentiteEtiquette> awaitingEntityIdBySet) throws EmissionException
	{
		if(logger.isInfoEnabled())
		{
			logger.info("begin message batch");
		}
		// The start date is set before the store code lookup, even if the service has stopped
		// meanwhile.
		this.dateDebutDuLotEnCours = new Date();
		String codeMagasin = this.emissionSupplier.gimeSendingEmissionLotStoreCode(shelfLabelType);

		// Without a store code from the sending emissions, the code for the family's init mode is
		// used.
		if(null == codeMagasin)
		{
			try
			{
				codeMagasin = codeMagasinMgr.getCodeMagasin(ShelfLabelConfigurationHelper.gimeInitMode(ShelfLabelConfigurationHelper.gimeModeEtiquette(shelfLabelType)));
			}
			catch(ContextException e)
			{
				throw new EmissionException();
			}
			catch(ConfigurationException e)
			{
				throw new EmissionException();
			}
			catch(TemplateException e)
			{
				throw new EmissionException();
			}
			logger.warn("The code store is not assigned. We set to " + codeMagasin + ", this can cause trouble for X3 using group and/or ITF14"); //TODO regler le code magasins X3

		}
		if(!this.stoppedState)
		{
			try
			{
				this.transmissionAdapter.debutDeLot(shelfLabelType.getTransmissionType(), codeMagasin, awaitingEntityIdBySet);
			}
			catch(TransmissionSystemException exception)
			{
				throw new EmissionException(exception);
			}
			catch(ConnexionException e)
			{
				throw new EmissionException("ConnexionException", e);
			}

			fireDebutDeLotEmission();
			if(logger.isInfoEnabled())
			{
				logger.info("start message batch");
			}
		}
	}

	/**
	 * Demande au transmitter adapteur d'envoyer un message.
	 * @param messagePourEmetteur
	 * @return true si le message a été ajouté
	 * @throws EmissionException
	 */
	private boolean envoyerMessage(MessagePourEmetteur messagePourEmetteur) throws EmissionException
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("send message\n" + messagePourEmetteur);
		}
		boolean messageEnvoye;
		try
		{
			messageEnvoye = ajoutMessageAEnvoyer(messagePourEmetteur);
		}
		catch(TransmissionSystemException exception)
		{
			throw new EmissionException(exception);
		}
		catch(ConnexionException e)
		{
			throw new EmissionException("ConnexionException", e);
		}
		return messageEnvoye;
	}


	/**
	 * Passe l'émission dans la liste d'envoi. Le message est remis en attente d'envoi si l'étiquette
	 * a été créée après le début du lot ou si le lot est interrompu pour cette famille de firmware.
	 * @param emissionStrategy
	 * @param emission
	 *
	 * @return non null ssi le message a été crée.
	 * @throws EmissionException
	 */
	private MessagePourEmetteur addNewEmissionToPendingList(EmissionStrategy emissionStrategy, AbstractEmissionMessage emission) throws EmissionException
	{
		// Reliability can only be lowered here: a reliable emission loses the flag outside the
		// reliable period, and an unreliable one is never raised.
		if(emission.isEmissionFiable())
		{
			boolean emissionFiable = this.dayRepeatStateMgr.isEnPeriodeEmissionFiable();
			emission.setEmissionFiable(emissionFiable);
		}
		// The emission is already in the sending list before the time limit check below can throw.
		MessagePourEmetteur messagePourEmetteur = this.emissionSupplier.addSendingEmission(emission);

		if(this.maxBatchTransmissionTime < 0)
		{
			throw new EmissionException("max batch tranmission time must be set");
		}
		if(EnumFamilleFirmwareEtiquette.V4.equals(emissionStrategy.getShelfLabelType()))
		{
			// The cumulative time includes the emission just added, so the flag is raised by the
			// emission that reaches the limit.
			if(dataTransmissionTimeCumul() >= this.maxBatchTransmissionTime)
			{
				this.v4PendingEmissionListFull = true;
			}
		}
		if(null != messagePourEmetteur)
		{
			Date dateEtiquette = emission.getDateDeCreationEtiquetteFinalState();
			// A missing creation date, or one equal to time zero, aborts the batch.
			if(dateEtiquette == null || dateEtiquette.equals(DATE_DEBUT_DES_TEMPS))
			{

				throw new EmissionException("bad esl creation date : " + dateEtiquette);

			}

			// Si l'etiquette a été modifiée apres le commencement du lot ou que le lot est interrompu pour cette famille de firmware,
			// le message est remis dans la liste d'envoi
			if(this.dateDebutDuLotEnCours.before(dateEtiquette))
			{
				logger.error("Error, the initialisation date of the shelf label " + emission.getIdentiteEtiquette() + " is  incorrect : " + dateEtiquette);
			}
			// A label changed after the batch started, or a break for its firmware family, sends
			// the message back to the sending list. Returning null keeps it out of this batch.
			if(this.dateDebutDuLotEnCours.before(dateEtiquette) || this.emissionSupplier.isSendingEmissionLotBreak(emission.gimeFamilleFirmwareEtiquette()))
			{
				this.emissionSupplier.putBackMessageInSendingEmission(messagePourEmetteur);
				messagePourEmetteur = null;
			}
			else
			{
				firePasseEnEmission(emission);
			} // if la date d'etiquette est plus vieille que celle du lot
		} // if(null != messagePourEmetteur)

		return messagePourEmetteur;
	}

	/**
	 * donne le temps de transmission cumulé des émissions en cours d'envoi, selon le mode lent ou rapide.
	 */
	private long dataTransmissionTimeCumul() throws EmissionException
	{
		long dataTransmissionTime;
		if(this.slowMode)
		{
			dataTransmissionTime = this.emissionSupplier.gimeSendingEmissionSlowDataTransmissionTimeCumul();
		}
		else
		{
			dataTransmissionTime = this.emissionSupplier.gimeSendingEmissionFastDataTransmissionTimeCumul();
		}
		return dataTransmissionTime;
	}

	/**
	 * @see com.daldetro.emissionmessage.service.ITransmissionAdapterListener#messageExecuted(com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur)
	 */
	@Override
	public void messageExecuted(MessagePourEmetteur pMessagePourEmetteur) throws TransmissionSystemException
	{
		// Check thread
		if(!Thread.currentThread().getName().equals(THREAD_EMISSION_MESSAGE))
		{
			throw new TransmissionSystemException("must be call in this (" + this.getClass().getSimpleName() + ") service thread " + THREAD_EMISSION_MESSAGE + ", but is running in thread " + Thread.currentThread().getName());
		}

		if(logger.isDebugEnabled())
		{
			logger.debug("message executed:\n" + pMessagePourEmetteur.toString());
		}

		try {
			this.transactionMgr.joindreTransactionCourante();
			try
			{
				// Notifie l'envoi du message au fournisseur d'émissions
				this.emissionSupplier.notifySendingEmissionMessageSent(pMessagePourEmetteur);
			}
			finally
			{
				this.quitterTransactionCourante();
			}
		}
		catch(EmissionException exception)
		{
			throw new TransmissionSystemException(exception);
		}
	}

	/**
	 * @see com.daldetro.emissionmessage.service.ITransmissionAdapterListener#receptionTimeout()
	 */
	@Override
	public void receptionTimeout()
	{
		logger.fatal("RX TIMEOUT");
		fireEventAsync(new EventEmetteurStatus(this, EventConstante.Status.NOK));
		// Marks the service stopped with an ERROR cause and wakes the wait loop. Unlike
		// arreterService, this does not wait for the thread to end.
		synchronized(this.standbyMutex)
		{
			this.stoppedState = true;
			this.pendingStopCause = EnumEmissionMessageStopCause.ERROR;
			this.throwablePensingStopCause = new Exception("timeout trace");
			this.standbyMutex.notifyAll();
		}
	}

	/**
	 * Envoi une notification d'émission envoyée pour chaque émission.
	 * @param sentEmissionList les emissions à notifier
	 * @throws EmissionException
	 */
	private void notifierEnvoye(List<AbstractEmission> sentEmissionList) throws EmissionException
	{

		logger.info("For info. Notify sending with a batch of " + sentEmissionList.size());

		int sending = 0;
		for(AbstractEmission emission : sentEmissionList)
		{
			// The reliable flag sent out is the reliable period at notification time ANDed with
			// the emission's own flag.
			boolean emissionFiable = this.dayRepeatStateMgr.isEnPeriodeEmissionFiable();
			EmissionTO emissionTO = helperEmission.emissionTO(emission, this.etiquetteConfiguration);
			emissionTO.setEmissionFiable(emissionFiable && emission.isEmissionFiable());


			fireEnvoye(emissionTO);

			// Quitte puis rejoint la transaction périodiquement au cours de la notification
			if(++sending % 300 == 298)
			{
				// sending counts from 1, so the transaction is quit and rejoined at 298, 598, 898
				// and so on, once every 300 emissions.
				this.transactionMgr.quitterTransactionCourante();
				this.transactionMgr.joindreTransactionCourante();
			}
		}
	}

	/**
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#gimeEmissionCountAndTime()
	 */
	@Override
	public EmissionCountAndTimeTO gimeEmissionCountAndTime() throws EmissionException
	{
		EmissionCountAndTimeTO emissionCountAndTimeTO;
		synchronized(this)
		{
			this.transactionMgr.joindreTransactionCourante();
			try
			{
				synchronized(this.mutexAccessSimultaneListe)
				{
					int countWaitingEmission = waitingEmissionCount();
					int countSendingAndSentEmission = sendingAndSentEmissionCount();
					int countTotal = countSendingAndSentEmission + countWaitingEmission;
					long transmissionTime = transmissionTime();

					if(logger.isInfoEnabled())
					{
						logger.info("pending and sent emission: " + countSendingAndSentEmission + ", waiting emission: " + countWaitingEmission + ", emission total: " + countTotal);
					}

					emissionCountAndTimeTO = new EmissionCountAndTimeTO(countSendingAndSentEmission, countWaitingEmission, countTotal, transmissionTime);
				}
			}
			finally
			{
				this.quitterTransactionCourante();
			}
		}
		return emissionCountAndTimeTO;
	}

	/**
	 * How many item are waiting for emission.
	 *
	 * @return le nombre d'item en attente d'émission
	 * @throws EmissionException
	 */
	private int waitingEmissionCount() throws EmissionException
	{
		try
		{
			return this.emissionSupplier.gimeAwaitingEmissionNumberOfEmission(gimeAvailableShelLabelTypeListWithPriorityOrder());
		}
		catch(TransmissionSystemException e)
		{
			throw new EmissionException(e);
		}
	}

	/**
	 * Calcul du temps de transmission total pour les familles de firmware disponibles.
	 *
	 * @return le temps de transmission
	 * @throws EmissionException
	 */
	private long transmissionTime() throws EmissionException
	{
		boolean fastMode = this.transmissionAdapter.fastMode();

		try
		{
			int totalTransmissionTime = 0;
			int minBatch = 0;
			for(EnumFamilleFirmwareEtiquette shelfLabelType : gimeAvailableShelLabelTypeListWithPriorityOrder())
			{
				int dataLength = this.emissionSupplier.gimeDataLength(shelfLabelType);
				int numberOfMessage = this.emissionSupplier.gimeNumberOfMessage(shelfLabelType);

				long dataTransmissionTime = this.emissionSupplier.gimeDataTransmissionTime(shelfLabelType, fastMode);

				// Besides reading values, this also updates the awaiting list manager for the
				// current fast mode.
				this.emissionSupplier.setHighFieldInAwaitingListMgr(shelfLabelType, fastMode);
				minBatch = this.emissionSupplier.gimeNumberMinBatch(shelfLabelType);
				int numberOfInjectedMessage = this.emissionSupplier.gimeNumberOfInjectedMessage(shelfLabelType);

				totalTransmissionTime += this.transmissionAdapter.transmissionTime(shelfLabelType.getTransmissionType(), dataTransmissionTime, dataLength, numberOfMessage, numberOfInjectedMessage, minBatch);
			}

			if(logger.isInfoEnabled())
			{
				logger.info("transmission Time=" + totalTransmissionTime);
			}

			return totalTransmissionTime;
		}
		catch(TransmissionSystemException exception)
		{
			throw new EmissionException(exception);
		}

	}

	/**
	 * @return le nombre d'émissions en cours d'envoi et envoyées
	 * @throws EmissionException
	 */
	private int sendingAndSentEmissionCount() throws EmissionException
	{
		int countSendingAndSentEmission = this.emissionSupplier.gimeTotalSendingAndSentNumberOfEmission();
		if(logger.isInfoEnabled())
		{
			logger.info("sendingAndSentEmissionCount=" + countSendingAndSentEmission);
		}
		return countSendingAndSentEmission;
	}

	/**
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#retirerToutesLesEmissionsEnCours()
	 */
	@Override
	public void retirerToutesLesEmissionsEnCours() throws EmissionException
	{
		synchronized(this)
		{
			// Allowed only while stopped, so the service thread never works on a list being
			// emptied.
			assertStopped();
			this.transactionMgr.joindreTransactionCourante();
			try
			{
				this.emissionSupplier.removeAllSendingEmission();
			}
			finally
			{
				this.quitterTransactionCourante();
			}
		}
	}

	/**
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#demandeChangementPage(int, long)
	 */
	@Override
	public void demandeChangementPage(int numeroPage, long dureeChangement) throws EmissionException
	{
		synchronized(this)
		{
			assertNotStopped();
			logger.info("demandeChangementPage:" + numeroPage);
			this.transactionMgr.joindreTransactionCourante();
			try
			{
				this.emissionSupplier.changePageSendingEmission(numeroPage, dureeChangement, gimeAvailableShelfLabelTypeListFromTransmissionSystemAndShelfLabelTemplates());
			}

			catch(EmissionException e)
			{
				throw new EmissionException("cannot change page", e);
			}
			finally
			{
				this.transactionMgr.quitterTransactionCourante();
			}

			// Reveille le service
			wakeUpService();
		}
	}

	/**
	 * @see com.daldetro.emissionmessage.service.IEmissionMessageMgr#demandeEnvoieMessage(EnumFamilleFirmwareEtiquette, java.lang.String)
	 */
	@Override
	public void demandeEnvoieMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, String message) throws EmissionException
	{
		synchronized(this)
		{
			assertNotStopped();
			logger.info("demandeEnvoieMessage:" + message);

			// The text becomes bytes with the platform default charset, and the message is queued
			// as urgent.
			MessagePourEmetteur messagePourEmetteurInjecte = new MessagePourEmetteur(familleFirmwareEtiquette, message.getBytes(), 0, 0, 0, true, true);

			this.transactionMgr.joindreTransactionCourante();
			try
			{
				this.emissionSupplier.addUrgentSendingMessage(messagePourEmetteurInjecte);
			}
			finally
			{
				this.quitterTransactionCourante();
			}

			// Reveille le service
			wakeUpService();
		}
	}


	@Override
	public boolean gimeMessageEmissonServiceStopped() //NOSONAR : on ne peut pas remplacer cette methode par un assertion
	{
		return this.stoppedState;
	}

	@Override
	public boolean gimeMessageEmissionServiceStarted() //NOSONAR : on ne peut pas remplacer cette methode par un assertion
	{
		return !this.stoppedState;
	}


	/**
	 * Demande la modification du taux de change puis réveille le service.
	 * @param exchangeRate le nouveau taux d'échange
	 * @throws EmissionException si le service est arrêté
	 */
	@Override
	public void askModifyExchangeRate(TemplateChamp exchangeRate) throws EmissionException
	{
		synchronized(this)
		{
			assertNotStopped();
			logger.info("askModifyExchangeRate:" + exchangeRate);
			this.transactionMgr.joindreTransactionCourante();
			try
			{
				this.emissionSupplier.modifyExchangeRate(exchangeRate);
			}
			finally
			{
				this.transactionMgr.quitterTransactionCourante();
			}
			// Reveille le service
			wakeUpService();

		}
	}

	/**
	 * @param awaitingShelfLabelTypeList les familles de firmware disponibles
	 * @return la stratégie d'émission
	 * @throws EmissionException
	 */
	private EmissionStrategy gimeEmissionStrategy(List<EnumFamilleFirmwareEtiquette> awaitingShelfLabelTypeList) throws EmissionException
	{
		EmissionStrategy emissionStrategy;
		this.transactionMgr.joindreTransactionCourante();
		try
		{
			synchronized(this.mutexAccessSimultaneListe)
			{
				emissionStrategy = this.emissionSupplier.gimeEmissionStrategy(awaitingShelfLabelTypeList);
			}
		}
		finally
		{
			this.quitterTransactionCourante();
		}
		return emissionStrategy;
	}

	/**
	 * throws an exception if the transmission service is not stopped
	 * @throws EmissionException
	 */
	private void assertStopped() throws EmissionException
	{
		if(!this.stoppedState)
		{
			throw new EmissionException(new StringBuilder().append("service ").append(THREAD_EMISSION_MESSAGE).append(" is not stopped because ").append(this.startCause).toString());
		}
	}

	/**
	 * throws an exception if the transmission service is stopped
	 * @throws EmissionException
	 */
	private void assertNotStopped() throws EmissionException
	{
		if(this.stoppedState)
		{
			throw new EmissionException(new StringBuilder().append("service ").append(THREAD_EMISSION_MESSAGE).append(" is stopped because ").append(this.stopCause).toString(), this.throwableStopCause);
		}
	}

	/**
	 * @return les familles de firmware, dans l'ordre de priorité, dont le type de transmission est disponible
	 * @throws TransmissionSystemException
	 */
	private List<EnumFamilleFirmwareEtiquette> gimeAvailableShelLabelTypeListWithPriorityOrder() throws TransmissionSystemException
	{

		List<EnumFamilleFirmwareEtiquette> managedShelfLabelTypeList = Arrays.asList(this.priorityEmissionList);
		List<EnumFamilleFirmwareEtiquette> returnManagedShelfLabelTypeList = new ArrayList<EnumFamilleFirmwareEtiquette>();

		// TODO modify the structure of the shelf label firmware list to remove
		// this call

		Set<EnumTransmissionType> transmissionTypeSet = this.transmissionAdapter.gimeTransmissionTypeSet();

		// Keeps the priority order and drops families whose transmission type the adapter does not
		// offer.
		for(EnumFamilleFirmwareEtiquette shelfLabelType : managedShelfLabelTypeList)
		{
			if(transmissionTypeSet.contains(shelfLabelType.getTransmissionType()))
			{
				logger.debug(shelfLabelType + " is available for transmission.");
				returnManagedShelfLabelTypeList.add(shelfLabelType);
			}
		}
		return returnManagedShelfLabelTypeList;
	}

	/**
	 * Computes available shelf label types from the transmission system and from those used in store
	 * @return les familles de firmware disponibles
	 * @throws EmissionException
	 */
	private List<EnumFamilleFirmwareEtiquette> gimeAvailableShelfLabelTypeListFromTransmissionSystemAndShelfLabelTemplates() throws EmissionException
	{
		try
		{
			return ShelfLabelConfigurationHelper.gimeOnlyUsedInStoreFamilleFirmwareEtiquetteList(gimeAvailableShelLabelTypeListWithPriorityOrder());
		}
		catch(ConfigurationException e)
		{
			throw new EmissionException("can't get famille firmware list from transmission system and template etiquette", e);
		}
		catch(TransmissionSystemException e)
		{
			throw new EmissionException("can't get famille firmware list from transmission system", e);
		}
	}

	/**
	 * @param priorityEmissionList the priorityEmissionList to set
	 */
	public void setPriorityEmissionList(EnumFamilleFirmwareEtiquette... priorityEmissionList)
	{
		// A copy is kept, so later changes to the caller's array have no effect here.
		this.priorityEmissionList = Arrays.copyOf(priorityEmissionList, priorityEmissionList.length);
	}

	/**
	 * Réveille le service (ne fait rien si pas en attente).
	 */
	private void wakeUpService()
	{
		synchronized(this.standbyMutex)
		{
			this.standbyMutex.notifyAll();
		}
	}

	/**
	 * fire un service de travail, en asynchronisme.
	 */
	private void fireServiceWorking()
	{
		fireEventAsync(new EventEmetteurStatus(this, EventConstante.Status.WORKING));
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemListener#fatalError(java.lang.Throwable)
	 */
	@Override
	public void fatalError(Throwable throwable)
	{
		fireErreurGrave(throwable);
		fireServiceNotOk();
		try
		{
			// Stops with ERROR and waits for the service thread like a normal stop. A failure here
			// is only logged.
			arreterService(EnumEmissionMessageStopCause.ERROR, throwable);
		}
		catch(EmissionException exception)
		{
			logger.warn("while stopping service after fatal error", exception);
		}
	}


	/**
	 * fire un service en erreur, en asynchronisme.
	 */
	private void fireServiceNotOk()
	{
		fireEventAsync(new EventEmetteurStatus(this, EventConstante.Status.NOK));
	}

	/**
	 * fire un service ne faisant rien, en asynchronisme.
	 */
	private void fireServiceStandBy()
	{
		fireEventAsync(new EventEmetteurStatus(this, EventConstante.Status.NOTHING_TODO));
	}

	/**
	 * Prévient qu'une émission est passée en envoi, lance l'event EventEmisionPasseEnEnvoie.
	 *
	 * @param emission
	 * @throws EmissionException
	 */
	private void firePasseEnEmission(AbstractEmissionMessage emission) throws EmissionException
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("passe en emission");
		}
		fireEventAsync(new EventEmisionPasseEnEnvoie(this, helperEmission.emissionTO(emission, this.etiquetteConfiguration)));
	}

	/**
	 * inform of a serious error emission
	 * @param throwable the throwable
	 */
	private void fireErreurGrave(Throwable throwable)
	{
		if(logger.isInfoEnabled())
		{
			logger.info("serious error, service emetteur stopped", throwable);
		}

		fireErreurEmission(throwable);
	}

	/**
	 * inform API of an emission error
	 * @param throwable the throwable
	 */
	private void fireErreurEmission(Throwable throwable)
	{
		logger.warn("emission error", throwable);
		fireEventAsync(new EventEmissionThrowable(this, throwable));
	}

	/**
	 * inform API of an emission start
	 */
	protected void fireDemarrageEmissionMessage()
	{
		fireEventAsync(new EventDemarrageEmissionMessage(this, this.startCause));
	}

	/**
	 * inform API of an emission stop
	 * @param throwableException the stop throwable
	 */
	protected void fireArretEmissionMessage(Throwable throwableException)
	{
		fireEventAsync(new EventArretEmissionMessage(this, this.stopCause,throwableException));
	}


	/**
	 * fire: debut du lot d'émission
	 */
	private void fireDebutDeLotEmission()
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("fireDebutDeLotEmission");
		}
		fireEventAsync(new EventDebutDeLotEmission(this));
	}

	/**
	 * fire: fin du lot d'émission
	 */
	private void fireFinDeLotEmission()
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("fireFinDeLotEmission");
		}
		fireEventAsync(new EventFinDeLotEmission(this));
	}

	/**
	 * fire: emission envoyée
	 * @param emissionTO l'émission envoyée
	 *
	 * @throws EmissionException
	 */
	private void fireEnvoye(EmissionTO emissionTO) throws EmissionException
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("fireEnvoye");
		}
		fireEventAsync(new EventEmisionEnvoyee(this, emissionTO));
	}

	/**
	 * inform API the  tranmissions started
	 */
	private void fireLesEmissionsCommencent()
	{
		if(logger.isDebugEnabled())
		{
			logger.debug("tranmissions started");
		}
		this.listener.messageTransmissionBegin();
		fireEventAsync(new EventEmissionCommence(this));
	}

	/**
	 * fire toutes emission terminee, avec les familles de firmware disponibles
	 */
	protected void fireToutesLesEmissionsTerminees() throws TransmissionSystemException
	{
		this.listener.messageTransmissionEnd();
		fireEventAsync(new EventToutesEmissionTerminees(this, gimeAvailableShelLabelTypeListWithPriorityOrder()));
	}

	/**
	 * fire: error in sending emission
	 *
	 * @param exception exception meet
	 * @param codeArticleTO article concerné
	 *
	 * @see SendToShelfLabelFailedException
	 */
	private void fireEchecEnvoiSurEtiquette(Exception exception, CodeArticle codeArticleTO)
	{
		logger.error("failed send to ESL", exception);
		// Fired synchronously, unlike the status events, which are fired asynchronously.
		fireEvent(new EventSendToShelfLabelFailed(this, new SendToShelfLabelFailedException(exception, codeArticleTO)));
	}

	/**
	 * @see com.daldetro.emissionmessage.service.ITransmissionAdapterListener#radioSignalPadding(int)
	 */
	@SuppressWarnings("unused")
	@Override
	@Deprecated
	public void radioSignalPadding(int sentDataBeforePadding)
	{
	}


	/**
	 * Ignored; this service does not track data sizes.
	 */
	@Override
	@Deprecated
	public void sentInRadioDataSizeChanged(int sentInRadioDataSize) {
	}

	@Override
	@Deprecated
	public void sentToTransmitterDataSizeChanged(int sentToTransmitterDataSize) {
	}

	@Override
	@Deprecated
	public void storedDataChanged(int storedDataSize) {
	}


	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemListener#transmissionStarted(com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause)
	 */
	@Override
	public void transmissionStarted(EnumTransmissionStartCause transmissionStartCause)
	{
		// Passes the transmitter event straight onto the bus.
		this.busEvent.fire(new EventTransmitterStarted(this, transmissionStartCause));
	}

	/**
	 * @see com.daldetro.transmissionsystem.service.ITransmissionSystemListener#transmissionStopped(com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause)
	 */
	@Override
	public void transmissionStopped(EnumTransmissionStopCause transmissionStopCause)
	{
		this.busEvent.fire(new EventTransmitterStopped(this, transmissionStopCause));
	}

}
