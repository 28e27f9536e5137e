/*
 * Collects outgoing message bytes into fixed 244-byte packets for a transmitter session and runs a
 * batch lifecycle around them. Each call to execute performs one operation chosen from the
 * session's ParametresTraitementEnvoiMessage: abort, batch start, batch end, direct message,
 * forced send or transmission start. Messages go through the subclass's computeMessageToSend and
 * are copied into the packet buffer. Each full packet is sent through the session's API invoker,
 * which may first wait for device memory and start radio transmission. Every packet sent extends
 * an estimated end time, and batch end uses it to bound its polling for the transmission to
 * finish. Instance fields carry batch state between execute calls, and the batch-start operation
 * resets them.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatEmetteurQPSKTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventSousAlimenteEnMessage;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ParametresTraitementEnvoiMessage;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.IEmetteurQPSKApiCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.TransmitterMonitoringLogger;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EnumModeFonctionnementBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

import java.util.Date;

/**
 * Subclasses supply the wake-up time, the end-of-batch bytes, the per-message byte transformation,
 * the mode-specific "in transmission" test and the timing service used for bit sizes and
 * durations.
 */
public abstract class AbstractEmetteurQPSKMgrCommandTraitementEnvoiMessage extends AbstractEmetteurQPSKMgrCommand {
	/**
	 * Taille maximale d'un paquet de messages envoyé à l'émetteur.
	 **/
	private static final int TAILLE_PAQUET_MAX = 244;
	/**
	 * Set by the abort operation or by an interrupted wait, and cleared at batch start. It ends
	 * the polling loop in attendreFinEmission and makes finDeLot skip its post-transmission pause
	 * and checks.
	 */
	private boolean stopAttenteFinDeLot;
	/**
	 * Estimated wall-clock time in milliseconds at which radio transmission should end. It starts
	 * at batch start plus any wake-up time, and each sent packet adds its transmission duration.
	 */
	private long endTimeLimit;
	/**
	 * Only bytes [0, longueurPaquetEnConstruction) are pending. The packet methods read and reset
	 * this buffer inside synchronized (this).
	 */
	private final byte[] paquetEnConstruction = new byte[TAILLE_PAQUET_MAX];
	private int longueurPaquetEnConstruction;
	protected boolean modeDemo;
	protected ISessionEmetteurQPSK session;
	/**
	 * Makes the under-feeding event fire at most once per batch; debut-de-lot handling in execute
	 * clears it.
	 */
	private boolean bourrageSignale;
	/**
	 * Set by startRadioTransmission and cleared at batch start and after the end-of-batch wait.
	 * Each start path checks it so the start RF command is not sent twice in a batch.
	 */
	private boolean radioTransmissionStarted;
	/**
	 * Used only in demo mode: each message triggers it with a 2000 ms setting, and batch end
	 * cancels it. Its task cannot throw to a caller, so it stores any failure in
	 * backgroundCommandException for execute to rethrow.
	 */
	private final ResetableTimer resetableTimer = new ResetableTimer(new Runnable() {
		@Override
		public void run() {
			try {
				// bourrage
				ajouterMessageAPaquetEnConstruction("P".getBytes());
				envoiPaquetMessageEnConstruction();
			} catch (CommandException exception) {
				backgroundCommandException = exception;
			} catch (Exception exception) {
				// Non-command exceptions are wrapped so that execute only has to rethrow a
				// CommandException.
				backgroundCommandException = new CommandException(exception);
			}
		}
	}, 2000L);
	private CommandException backgroundCommandException;
	/**
	 * When true, the start RF command is issued right after the first packet is accepted.
	 * Otherwise it waits until device memory is full or the batch ends.
	 */
	private boolean immediateRadioTransmissionStart;
	/**
	 * Passed to the session at RF start, and at batch start it adds tempsDeReveil to both the end
	 * time and the batch duration.
	 */
	private boolean transmitterSendWakeup;
	/**
	 * Converted from configured minutes to milliseconds at batch start, for example 10 minutes
	 * gives 10 × 60 × 1000 = 600000 ms.
	 */
	private long maxBatchDuration;
	/**
	 * Sum of the wake-up time and the estimated durations of the packets sent so far;
	 * nouveauMessageAEnvoyer compares it with maxBatchDuration.
	 */
	private long batchDuration;
	/**
	 * Set only when envoiPaquetMessageEnConstruction really sends bytes. finDeLot fails if it is
	 * still false after flushing the end-of-batch data.
	 */
	private boolean someDataHasBeenSent;

	/**
	 * A failure stored by the demo timer is cleared and then thrown, so it is reported once, on
	 * the next command, before any new work. The flags are then tested in a fixed order and only
	 * the first one set is handled. For example, if both abort and batch end are set, only the
	 * abort is performed.
	 */
	@Override
	public void execute(final ISessionEmetteurQPSK pSession) throws CommandException {
		if (backgroundCommandException != null) {
			CommandException commandException = backgroundCommandException;
			backgroundCommandException = null;
			throw commandException;
		}
		try {
			// Recomputed on every call from the session, so the mode follows the session's current
			// operating mode.
			this.modeDemo = ((EnumModeFonctionnementBQPSK1.MODE_DEMO.equals(pSession.getModeDeFonctionnement())));
			// Demo mode is rejected with FSK_38K4 before any state is changed.
			if (modeDemo && EnumTransmissionType.FSK_38K4.equals(pSession.getTransmissionType())) {
				String message = "demo mode not usable with FSK 38K4 (X3) transmission mode";
				throw newEmetteurCommandException(message, null, EnumError.EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_DEMO_MODE, EnumMeaningLevel.VERY_HIGH, false);
			}
			defaultTimeout(pSession);
			// Kept in a field because the helper methods and the timer task read the session from
			// there, not from a parameter.
			session = pSession;
			final ParametresTraitementEnvoiMessage parametre = pSession.getParametresTraitementEnvoiMessage();
			// Abort only wakes the end-of-batch waiter. It leaves the packet buffer and the timing
			// fields unchanged.
			if (parametre.isAbandonDesEnvois()) {
				abandonEnvoiDesMessages(parametre.getMutex());
			} else if (parametre.isDebutDeLot()) {
				bourrageSignale = false;
				radioTransmissionStarted = false;
				immediateRadioTransmissionStart = parametre.isImmediateRadioTransmissionStart();
				transmitterSendWakeup = parametre.isTransmitterSendWakeup();
				debutDeLot();
				demarrerStatusAuto(pSession);
			} else if (parametre.isFinDeLot()) {
				finDeLot(parametre.getMutex());
				demarrerStatusAuto(pSession);
			} else if (parametre.isMessageDirect()) {
				nouveauMessageAEnvoyer(parametre.getMessageDirect());
			} else if (parametre.isForcerEnvoi()) {
				envoiUrgentPaquetMessageEnConstruction();
			} else if (parametre.isStartTransmission()) {
				// Asking for a start that has already happened in this batch does nothing.
				if (!radioTransmissionStarted) {
					startRadioTransmission(EnumTransmissionStartCause.REQUESTED);
				}
			} else {
				String message = "unknown operation";
				throw newEmetteurCommandException(message, null, EnumError.EMETTEUR_QPSK_MGR_COMMAND_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
			}
		} catch (EmetteurQPSKApiCommandException exception) {
			throw newEmetteurCommandException(exception.getMessage(), exception, EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.LOW, exception.isRecoverable());
		} catch (ConnexionException exception) {
			throw new CommandException(exception);
		}
	}

	/**
	 * It has an effect on a running wait only if the mutex is the same object passed to finDeLot.
	 * mutex.wait there releases the monitor, so this block can run while the wait is in progress,
	 * and notifyAll ends the current one-second wait early.
	 */
	private void abandonEnvoiDesMessages(final Object mutex) throws CommandException {
		synchronized (mutex) {
			stopAttenteFinDeLot = true;
			mutex.notifyAll();
		}
	}

	private void debutDeLot() throws CommandException, EmetteurQPSKApiCommandException, ConnexionException {
		final AbstractBufferEmetteurConfigurationTO configurationEmetteur;
		stopAttenteFinDeLot = false;
		radioTransmissionStarted = false;
		someDataHasBeenSent = false;
		configurationEmetteur = session.getConfigurationEmetteur();
		// Only FSK_38K4 and QPSK_FSK_36K are accepted, and each reads its own maximum-duration
		// setting. Any other type throws before the end time or the buffer is reset.
		switch (session.getTransmissionType()) {
			case FSK_38K4:
				maxBatchDuration = configurationEmetteur.getDureeMaxLotV2EnMinutes() * 60L * 1000L;
				break;
			case QPSK_FSK_36K:
				maxBatchDuration = configurationEmetteur.getDureeMaxLotEnMinutes() * 60L * 1000L;
				break;
			default:
				final String message = session.getTransmissionType() + " is unknows transmission type";
				throw new EmetteurQPSKApiCommandException(message, null, EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.VERY_HIGH, false);
		}
		if (configurationEmetteur.isIgnoreError()) {
			logger.warn("transmitter is in ignore error mode");
		}
		final long currentTime = System.currentTimeMillis();
		final long tempsSupplementaire;
		if (transmitterSendWakeup) {
			tempsSupplementaire = tempsDeReveil();
		} else {
			tempsSupplementaire = 0L;
		}
		// With wake-up enabled and tempsDeReveil returning 3000, the end time is now + 3000 and
		// batchDuration starts at 3000. The wake-up time therefore counts against the maximum
		// batch duration.
		endTimeLimit = currentTime + tempsSupplementaire;
		batchDuration = tempsSupplementaire;
		if (logger.isInfoEnabled()) {
			if (logger.isDebugEnabled()) {
				logger.debug("time for transmission added " + tempsSupplementaire);
				logger.debug("end time limit " + new Date(endTimeLimit));
			}
			logger.info("store code for transmission batch: " + new String(session.getCodeMagasin()));
		}
		// Drops any partial packet left from an earlier batch without sending it.
		longueurPaquetEnConstruction = 0;
		synchronized (this) {
			notifyAll();
		}
	}

	protected abstract long tempsDeReveil();

	/**
	 * The end-of-batch bytes are appended and flushed first, so the device receives them before RF
	 * is started and before the wait.
	 */
	private void finDeLot(final Object mutex) throws CommandException, EmetteurQPSKApiCommandException, ConnexionException {
		final byte[] message = endOfBatchData();
		ajouterMessageAPaquetEnConstruction(message);
		// end of batch
		envoiPaquetMessageEnConstruction();
		if (!someDataHasBeenSent) {
			String errorMessage = "end of batch and no data sent to transmitter";
			throw newEmetteurCommandException(errorMessage, null, EnumError.EMETTEUR_QPSK_MGR_COMMAND_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
		}
		// In demo mode the timer is cancelled so no padding follows the end of the batch.
		// Otherwise RF is started here if neither memory-full nor the immediate option started it
		// earlier.
		if (modeDemo) {
			resetableTimer.cancel();
		} else if (!radioTransmissionStarted) {
			startRadioTransmission(EnumTransmissionStartCause.BATCH_END);
		}
		attendreFinEmission(session, mutex);
		// Cleared after the wait so that the next batch needs a new start RF command.
		radioTransmissionStarted = false;
		// After an abort, the pause, the fresh state and the checks are skipped.
		if (!stopAttenteFinDeLot) {
			try {
				// Fixed 10000 ms pause before reading fresh state. An interruption is only logged,
				// and the checks still run.
				Thread.sleep(10000);
			} catch (InterruptedException exception) {
				logger.error("sleep interrupted", exception);
			}
			obtenirEtatFrais(session);
			verifierFlux(session);
			// Passing false requires that the device is no longer transmitting.
			verifierEtatSystemEmission(session, false);
			if (logger.isDebugEnabled()) {
				logger.debug("fin de lot effectif");
			}
		}
		demarrerStatusAuto(session);
	}

	protected abstract byte[] endOfBatchData();

	/**
	 * Done under the monitor of this, the same one that guards the packet buffer. Skipped in demo
	 * mode.
	 */
	private void verifierFlux(final ISessionEmetteurQPSK pSession) {
		synchronized (this) {
			if (!modeDemo) {
				verifierSousAlimentationDansEtat(pSession);
			}
		}
	}

	/**
	 * Reads the cached state of the connected device address. It fires the event only on the first
	 * padding report in a batch.
	 */
	private void verifierSousAlimentationDansEtat(final ISessionEmetteurQPSK pSession) {
		EtatEmetteurQPSKTO etatEmetteur = pSession.getEtatEmetteur();
		EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(pSession.getAdresseDispositifConnecte());
		if (etatUnEmetteur.isBourrage()) {
			if (!bourrageSignale) {
				bourrageSignale = true;
				fireSousAlimentationEnMessage();
				logger.warn("transmitter radio padding due to lack of message sent to it");
			}
		}
	}

	/**
	 * The event is posted on the session's bus with this command as its source.
	 */
	private void fireSousAlimentationEnMessage() {
		final SesEventObject event = new EventSousAlimenteEnMessage(this);
		final IBusEventAsync busEvent = session.getBusEvent();
		busEvent.fireAsync(event);
	}

	/**
	 * The mutex stays held for the whole wait, and mutex.wait releases it during each pause.
	 */
	protected void attendreFinEmission(final ISessionEmetteurQPSK pSession, final Object mutex) throws EmetteurQPSKApiCommandException, ConnexionException, CommandException {
		synchronized (mutex) {
			final IEmetteurQPSKApiCommandInvoker apiCommandInvoker = pSession.getApiCommandInvoker();
			final EtatEmetteurQPSKTO etatEmetteur = pSession.getEtatEmetteur();
			// Budget = time left until endTimeLimit + 130000 ms, with a floor of 3333 ms. For
			// example, an end limit 20000 ms ahead gives 150000 ms, and a limit already 200000 ms
			// past gives 3333 ms.
			long tempsRestant = endTimeLimit - System.currentTimeMillis() + 130000L;
			if (tempsRestant < 3333L) {
				tempsRestant = 3333L;
			}
			if (logger.isInfoEnabled()) {
				logger.info("wait end of transmission, time left " + tempsRestant + "ms");
			}
			destinataireEstDispositifConnecte(pSession);
			int adresseDispositifConnecte = pSession.getAdresseDispositifConnecte();
			EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseDispositifConnecte);
			final long waitBeginTime = System.currentTimeMillis();
			long waitTimeElapsed = 0;
			boolean inRadioTransmission;
			do {
				// elapsed × 2 > budget × 3 means elapsed is more than 1.5 times the budget, and it
				// avoids fractions. A 150000 ms budget times out after more than 225000 ms, and
				// the 3333 ms floor times out after 5000 ms.
				if (waitTimeElapsed * 2L > tempsRestant * 3L) {
					// The listener is told the stop cause ERROR before the recoverable timeout is
					// thrown.
					pSession.getTraitementEnvoiMessageListener().sendMessageSrvStopTransmission(EnumTransmissionStopCause.ERROR);
					logger.error("wait time elapsed " + waitTimeElapsed + " mS, for transmission left time " + tempsRestant
							+ " mS , transmission end expected at " + new Date(endTimeLimit)
							+ " and current time is " + new Date());
					String message = "wait end of transmission timeout";
					throw newEmetteurCommandException(message, null, EnumError.EMETTEUR_QPSK_MGR_COMMAND_TIMEOUT, EnumMeaningLevel.VERY_HIGH, true);
				}
				// Each pass requests and validates link status, then tests the transmission flag
				// on the etatUnEmetteur read before the loop.
				apiCommandInvoker.demandeStatusLiaison(pSession);
				validerDonneesReponse(pSession, StatusLiaisonReponseDataBQPSK1.class);
				inRadioTransmission = inRadioTransmissionSpecificMode(etatUnEmetteur);
				if (inRadioTransmission) {
					// While the device is still transmitting, the whole system is checked against
					// the transmitting state on every poll.
					verifierEtatSystemEmission(pSession, true);
					try {
						// Pauses for up to 1000 ms. An abort's notifyAll ends the pause early, and
						// an interruption is treated like an abort.
						mutex.wait(1000);
					} catch (InterruptedException exception) {
						logger.warn("waiting for end of transmission", exception);
						stopAttenteFinDeLot = true;
					}
					// Elapsed time is updated only on the transmitting branch, because the other
					// branch ends the loop.
					waitTimeElapsed = System.currentTimeMillis() - waitBeginTime;
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("etatUnEmetteur while transmitting\n" + etatUnEmetteur);
					}
				}
			} while ((!stopAttenteFinDeLot) && (inRadioTransmission));
			// BATCH_END is reported whether the loop ended normally or was aborted.
			pSession.getTraitementEnvoiMessageListener().sendMessageSrvStopTransmission(EnumTransmissionStopCause.BATCH_END);
			if (logger.isDebugEnabled()) {
				final long currentTime = System.currentTimeMillis();
				final Date currentDate = new Date(currentTime);
				final Date endDate = new Date(endTimeLimit);
				logger.debug("transmission ended, current " + currentDate + ", calculated end date " + endDate + " aborted=" + stopAttenteFinDeLot);
			}
			// After a normal end, fresh state must show that the end succeeded, with no failure
			// flag and no transmission still in progress. Otherwise a recoverable failure is
			// thrown that includes the full state.
			if (!stopAttenteFinDeLot) {
				obtenirEtatFrais(pSession);
				etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseDispositifConnecte);
				if ((!etatUnEmetteur.isRadioTransmissionEndSucceed()) || // fin de transmission avec echec
						(etatUnEmetteur.isRadioTransmissionFailed()) || // fin de temmission en erreur
						(etatUnEmetteur.isInRadioTransmission())) { // toujours en radio tranmission
					final String message = "transmission end failed: radio transmission end success=" + etatUnEmetteur.isRadioTransmissionEndSucceed() + ", radio transmission failed=" + etatUnEmetteur.isRadioTransmissionFailed() + ", in tx=" + etatUnEmetteur.isInRadioTransmission() + ", in FSK38K4 tx=" + etatUnEmetteur.isInFSK38K4RadioTransmission() + ", in XSK tx=" + etatUnEmetteur.isInXSK36KRadioTransmission() + ", in continous tx=" + etatUnEmetteur.isEnEmissionContinue() + ", device address=" + adresseDispositifConnecte + "\nOne emetteur state is: " + etatUnEmetteur + "\nemetteur state is " + etatEmetteur;
					throw newEmetteurCommandException(message, null, EnumError.EMETTEUR_QPSK_MGR_COMMAND_RADIO_TRANSMISSION_END_IN_FAILURE, EnumMeaningLevel.VERY_HIGH, true);
				}
			}
		}
	}

	/**
	 * Uses the generic flag, while inRadioTransmissionSpecificMode is left to the subclass.
	 * verifierEtatUnEmetteur uses this one for connected devices in buffer mode.
	 */
	private boolean inRadioTransmissionAnyMode(final EtatUnEmetteurTO etatUnEmetteur) {
		return etatUnEmetteur.isInRadioTransmission();
	}

	protected abstract boolean inRadioTransmissionSpecificMode(final EtatUnEmetteurTO etatUnEmetteur);

	/**
	 * Does nothing when the configuration ignores errors. In buffer mode it visits every possible
	 * device index i at address i + 34, for example index 0 at address 34 and index 2 at address
	 * 36. It then checks the entry at address 33. Without buffer mode only address 34 is checked,
	 * using the mode-specific test.
	 */
	protected void verifierEtatSystemEmission(final ISessionEmetteurQPSK pSession, final boolean estEnEmission) throws CommandException {
		EtatUnEmetteurTO etatUnEmetteur;
		final AbstractBufferEmetteurConfigurationTO configuration = pSession.getConfigurationEmetteur();
		if (!configuration.isIgnoreError()) {
			final EtatEmetteurQPSKTO etatEmetteur = pSession.getEtatEmetteur();
			if (configuration.isModeBuffer()) {
				final int nombreEmetteurPossible = etatEmetteur.getNombrePossible();
				for (int indexEmetteur = 0; indexEmetteur < nombreEmetteurPossible; indexEmetteur++) {
					final int adresseEmetteur = indexEmetteur + 34;
					etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(adresseEmetteur);
					if (etatUnEmetteur.isConnecte()) {
						verifierEtatUnEmetteur(pSession, etatUnEmetteur, configuration, estEnEmission, false);
					} else if (configuration.isEmetteurAutoriseGroupe1EtOu2(indexEmetteur)) {
						// An authorized device that is disconnected is logged with its stored
						// disconnect trace. If transmitting, RF is stopped first, and then a long
						// status request is tried. A failure in either step names transmitter
						// number index + 1.
						TransmitterMonitoringLogger.info("transmitter management #" + adresseEmetteur, new Exception("caller trace", etatUnEmetteur.getDisconnectTrace()));
						if (estEnEmission) {
							try {
								arreterRF(pSession);
							} catch (EmetteurQPSKApiCommandException exception) {
								throw newEmetteurCommandException("stop RF failed: is disconnected #" + (indexEmetteur + 1) + " but authorized by configuration", exception, EnumError.EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_DISCONNECTED, EnumMeaningLevel.VERY_HIGH, false, indexEmetteur + 1);
							} catch (ConnexionException exception) {
								throw new CommandException(exception);
							}
						}
						try {
							essaiDemandeStatusLongDUnEmetteurCluster(pSession, adresseEmetteur);
						} catch (EmetteurQPSKApiCommandException exception) {
							throw newEmetteurCommandException("long status request failed: is disconected #" + (indexEmetteur + 1) + " but authorized by configuration", exception, EnumError.EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_DISCONNECTED, EnumMeaningLevel.VERY_HIGH, false, indexEmetteur + 1);
						} catch (ConnexionException exception) {
							throw new CommandException(exception);
						}
					}
				}
				etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(33);
				// The entry at address 33 must match the expected transmission state under the
				// subclass test, and it must report OK.
				if (estEnEmission != inRadioTransmissionSpecificMode(etatUnEmetteur)) {
					obtenirEtatFraisIgnoreErreur(pSession);
					final String message = estEnEmission ? "must be in transmission" : "must not be in transmission";
					throw newEmetteurCommandException(message, null, EnumError.EMETTEUR_QPSK_MGR_COMMAND_BAD_TRANSMISSION_STATE, EnumMeaningLevel.VERY_HIGH, true);
				}
				if (!etatUnEmetteur.isEmetteurOk()) {
					throw newEmetteurCommandException("buffer error", null, EnumError.EMETTEUR_QPSK_IN_ERROR, EnumMeaningLevel.VERY_HIGH, false);
				}
			} else {
				etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(34);
				verifierEtatUnEmetteur(pSession, etatUnEmetteur, configuration, estEnEmission, true);
			}
		}
	}

	/**
	 * Error order: a transmission-state mismatch is thrown at once. After that, a loop error takes
	 * precedence over a transmitter error. The mismatch is tested only when the device reports its
	 * transmission state as stable. startRadioTransmission marks that state not stable, so a
	 * device that has just been started is not reported.
	 */
	private void verifierEtatUnEmetteur(final ISessionEmetteurQPSK pSession, final EtatUnEmetteurTO etatUnEmetteur, final AbstractBufferEmetteurConfigurationTO configuration, final boolean estEnEmission, final boolean specificMode) throws CommandException {
		final boolean inTransmission = specificMode ? inRadioTransmissionSpecificMode(etatUnEmetteur) : inRadioTransmissionAnyMode(etatUnEmetteur);
		if (etatUnEmetteur.gimeInTransmissionStateIsStable()) {
			if (estEnEmission != inTransmission) {
				// State is refreshed, with any failure only logged, before the mismatch is thrown.
				obtenirEtatFraisIgnoreErreur(pSession);
				final String message = (estEnEmission ? "must be in transmission" : "must not be in transmission") + ", transmitter #" + etatUnEmetteur.getAdresse();
				throw newEmetteurCommandException(message, null, EnumError.EMETTEUR_QPSK_MGR_COMMAND_BAD_TRANSMISSION_STATE, EnumMeaningLevel.VERY_HIGH, true);
			}
		}
		CommandException commandException = null;
		if (estEnEmission) {
			if (!configuration.isMonoBoucleAleatoire()) {
				etatUnEmetteur.getBoucleVirtuelleEnCours();
				pSession.getBoucleCourantePourEmission();
			}
		}
		if (commandException == null) {
			if (!etatUnEmetteur.isBouclesOk()) {
				final String message = "transmitter loop error, address " + etatUnEmetteur.getAdresse();
				// Transmitter number = address − 34 + 1, so address 35 is reported as transmitter
				// 2.
				commandException = newEmetteurCommandException(message, null, EnumError.EMETTEUR_QPSK_MGR_LOOP_ELECTRONICAL_ERROR, EnumMeaningLevel.VERY_HIGH, false, etatUnEmetteur.getAdresse() - 34 + 1);
			}
		}
		if (commandException == null) {
			if (!etatUnEmetteur.isEmetteurOk()) {
				commandException = newEmetteurCommandException("transmitter error", null, EnumError.EMETTEUR_QPSK_IN_ERROR, EnumMeaningLevel.VERY_HIGH, false);
			}
		}
		// While transmitting, RF is stopped before the detected error is thrown. A failure to stop
		// RF is thrown in place of that error.
		if (commandException != null) {
			if (estEnEmission) {
				try {
					arreterRF(pSession);
				} catch (EmetteurQPSKApiCommandException exception) {
					throw newEmetteurCommandException(exception.getMessage(), exception, EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.LOW, exception.isRecoverable());
				} catch (ConnexionException exception) {
					throw new CommandException(exception);
				}
			}
			throw commandException;
		}
	}

	/**
	 * Used on error paths only, so a failing refresh is logged and the original error still
	 * reaches the caller.
	 */
	private void obtenirEtatFraisIgnoreErreur(final ISessionEmetteurQPSK pSession) {
		try {
			obtenirEtatFrais(pSession);
		} catch (final Exception exception) {
			logger.error("get fresh state after error failed", exception);
		}
	}

	/**
	 * Sends the partial packet straight to the invoker. It skips the memory-full wait, the
	 * deferred response check, the listener notification and the someDataHasBeenSent flag that
	 * envoiPaquetMessageEnConstruction handles.
	 */
	private void envoiUrgentPaquetMessageEnConstruction() throws EmetteurQPSKApiCommandException, ConnexionException {
		synchronized (this) {
			if (longueurPaquetEnConstruction == 0) {
				logger.warn("no pacquet in construction, nothing to send to transmitter");
			} else {
				final byte[] paquetDeMessage = new byte[longueurPaquetEnConstruction];
				System.arraycopy(paquetEnConstruction, 0, paquetDeMessage, 0, longueurPaquetEnConstruction);
				// The length is reset before sending, so a later flush will not send these bytes
				// again.
				longueurPaquetEnConstruction = 0;
				final IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
				if (logger.isDebugEnabled()) {
					logger.warn("urgent packet sent to transmitter: " + new String(paquetDeMessage));
				}
				session.setPaquetDeMessage(paquetDeMessage);
				apiCommandInvoker.envoyerMessage(session);
				miseAJourEndTimeLimit(paquetDeMessage);
			}
		}
	}

	private void nouveauMessageAEnvoyer(final byte[] message) throws CommandException {
		verifierFlux(session);
		// The expected transmission state is whether RF has been started in this batch.
		verifierEtatSystemEmission(session, radioTransmissionStarted);
		// The flag tells the session whether the batch is still under its maximum duration, and in
		// demo mode it is always true. The message is added in both cases. For example, with a
		// 600000 ms maximum and 600000 ms already estimated, the flag is false.
		if (modeDemo || (batchDuration < maxBatchDuration)) {
			session.setMessageAddNotExceedBatchDuration(true);
		} else {
			session.setMessageAddNotExceedBatchDuration(false);
		}
		ajouterMessageAuxEnvois(message);
	}

	private void ajouterMessageAuxEnvois(final byte[] message) throws CommandException {
		if (logger.isDebugEnabled()) {
			logger.debug("message à envoyer à emetteur: " + new String(message));
		}
		ajouterMessageAPaquetEnConstruction(message);
		// In demo mode the timer is triggered on every message and each message is sent at once.
		// Otherwise bytes build up until a packet is full or the batch ends.
		if (modeDemo) {
			resetableTimer.trigger();
		}
		if (modeDemo || endTimeLimit == Long.MAX_VALUE) {
			envoiPaquetMessageEnConstruction();
		}
	}

	/**
	 * Découpe le message en paquets de TAILLE_PAQUET_MAX octets au plus ;
	 * chaque paquet complet est envoyé à l'émetteur.
	 */
	private void ajouterMessageAPaquetEnConstruction(final byte[] messageByte) throws CommandException {
		// Example: a 300-byte transformed message with 100 bytes pending. The first pass copies
		// 144 bytes, filling 244, and sends them. The second pass leaves 156 bytes pending. The
		// do-while runs once even for an empty message, copying nothing.
		int length, offset = 0;
		boolean paquetComplet;
		// The subclass transformation is applied before splitting, and the log list records the
		// transformed bytes.
		final byte[] messageByteToSend = computeMessageToSend(messageByte);
		session.getMessageSentListForLog().add(messageByteToSend);
		do {
			synchronized (this) {
				length = messageByteToSend.length - offset;
				// Clamps the chunk to the space left so the copy never goes past
				// TAILLE_PAQUET_MAX.
				if ((longueurPaquetEnConstruction + length) > TAILLE_PAQUET_MAX) {
					length = TAILLE_PAQUET_MAX - longueurPaquetEnConstruction;
				}
				System.arraycopy(messageByteToSend, offset, paquetEnConstruction, longueurPaquetEnConstruction, length);
				longueurPaquetEnConstruction += length;
				assertContenuPaquetEnConstruction();
				paquetComplet = longueurPaquetEnConstruction == TAILLE_PAQUET_MAX;
			}
			// The send happens after the block that copied the chunk.
			// envoiPaquetMessageEnConstruction takes the same monitor again for the send.
			if (paquetComplet) {
				envoiPaquetMessageEnConstruction();
			}
			offset += length;
		} while (offset < messageByteToSend.length);
	}

	protected abstract byte[] computeMessageToSend(byte[] messageByte);

	/**
	 * Logs one error for each pending byte below 0x20 and does not reject the packet. Java bytes
	 * are signed, so bytes from 0x80 to 0xFF are negative and are logged as well.
	 */
	private void assertContenuPaquetEnConstruction() {
		for (int index = 0; index < longueurPaquetEnConstruction; index++) {
			if (paquetEnConstruction[index] < 0x20) {
				logger.error("less than 0x20");
			}
		}
	}

	/**
	 * Copies the pending bytes into an array of exact length and resets the buffer. It then sends
	 * the packet, extends the end time, reports the packet's bit size to the listener and marks
	 * data as sent. The monitor of this is held throughout, including any memory-full wait, so the
	 * timer task and other senders are serialized.
	 */
	private void envoiPaquetMessageEnConstruction() throws CommandException {
		synchronized (this) {
			if (longueurPaquetEnConstruction == 0) {
				logger.info("aucun paquet en cours de construction");
			} else {
				final byte[] paquetDeMessage = new byte[longueurPaquetEnConstruction];
				System.arraycopy(paquetEnConstruction, 0, paquetDeMessage, 0, longueurPaquetEnConstruction);
				longueurPaquetEnConstruction = 0;
				envoiPaquetMessage(paquetDeMessage);
				miseAJourEndTimeLimit(paquetDeMessage);
				session.getTraitementEnvoiMessageListener().sendMessageSrvSendToTransmitter(getEmetteurTransmissionTimeSrv().bitSize(paquetDeMessage));
				someDataHasBeenSent = true;
			}
		}
	}

	private void envoiPaquetMessage(final byte[] paquetDeMessage) throws CommandException {
		final EtatUnEmetteurTO etatUnEmetteur;
		final EtatEmetteurQPSKTO etatEmetteur;
		final IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
		try {
			etatEmetteur = session.getEtatEmetteur();
			etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(session.getAdresseDispositifConnecte());
			// While device memory is full, RF is started if needed so the device can empty its
			// memory. Each pass then sleeps 30 ms, waits until no invoker command is pending, and
			// requests and validates link status.
			while ((etatUnEmetteur.isMemoryFull())) {
				if (!radioTransmissionStarted) {
					startRadioTransmission(EnumTransmissionStartCause.AUTOMATIC);
				}
				logger.debug("mémoire émetteur est pleine");
				Thread.sleep(30);
				apiCommandInvoker.attendrePlusDeCommandeEnCours();
				apiCommandInvoker.demandeStatusLiaison(session);
				validerDonneesReponse(session, StatusLiaisonReponseDataBQPSK1.class);
			}
			if (logger.isDebugEnabled()) {
				logger.debug("paquet message envoyé à l'émetteur: " + new String(paquetDeMessage));
			}
			session.setPaquetDeMessage(paquetDeMessage);
			apiCommandInvoker.envoyerMessage(session);
			// The deferred response is validated before any immediate RF start, so a rejected
			// packet starts nothing.
			validerReponseDifferee(session);
			if (!radioTransmissionStarted) {
				if (immediateRadioTransmissionStart) {
					startRadioTransmission(EnumTransmissionStartCause.AUTOMATIC);
				}
			}
		} catch (EmetteurQPSKApiCommandException exception) {
			throw newEmetteurCommandException(exception.getMessage(), exception, EnumError.EMETTEUR_QPSK_API_COMMAND, EnumMeaningLevel.LOW, exception.isRecoverable());
		} catch (ConnexionException exception) {
			throw new CommandException(exception);
		} catch (InterruptedException exception) {
			throw new CommandException(exception);
		}
	}

	/**
	 * The flag is set first. Automatic status is stopped around the start RF command and restarted
	 * after it. The state is marked not stable, so verifierEtatUnEmetteur skips its mismatch test.
	 * The listener then receives the start cause.
	 */
	private void startRadioTransmission(final EnumTransmissionStartCause transmissionStartCause) throws EmetteurQPSKApiCommandException, ConnexionException, CommandException {
		radioTransmissionStarted = true;
		arreterStatusAuto(session);
		session.setTransmitterDoWakeup(transmitterSendWakeup);
		sendStartRFCommand(session);
		session.getEtatEmetteur().setInTransmissionStateNotStable();
		demarrerStatusAuto(session);
		session.getTraitementEnvoiMessageListener().sendMessageSrvStartTransmisson(transmissionStartCause);
	}

	/**
	 * Ajoute la durée de transmission du paquet à la durée du lot et à l'heure
	 * de fin de transmission prévue.
	 */
	private void miseAJourEndTimeLimit(final byte[] paquetDeMessage) {
		final int length = paquetDeMessage.length;
		// Example: endTimeLimit at T and a packet whose estimated duration is 500 ms give T + 500,
		// and batchDuration also grows by 500. If endTimeLimit is Long.MAX_VALUE, the new limit is
		// computed from the current time.
		final long tempsSupplementaire = getEmetteurTransmissionTimeSrv().transmissionDurationWithoutWakeUp(paquetDeMessage, length);
		batchDuration += tempsSupplementaire;
		if (endTimeLimit == Long.MAX_VALUE) {
			if (logger.isDebugEnabled()) {
				logger.debug("time for transmission added to current time " + tempsSupplementaire);
			}
			endTimeLimit = System.currentTimeMillis() + tempsSupplementaire;
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("time for transmission added " + tempsSupplementaire);
			}
			endTimeLimit += tempsSupplementaire;
		}
		synchronized (this) {
			if (logger.isDebugEnabled()) {
				logger.debug("updated end time limit " + new Date(endTimeLimit));
			}
			// Wakes any thread waiting on this instance's monitor after the end time has changed.
			notifyAll();
		}
		if (logger.isDebugEnabled()) {
			final Date endDate = new Date(endTimeLimit);
			logger.debug("end time limit " + endDate);
		}
	}

	protected abstract IEmetteurTransmissionTimeSrv getEmetteurTransmissionTimeSrv();
}
