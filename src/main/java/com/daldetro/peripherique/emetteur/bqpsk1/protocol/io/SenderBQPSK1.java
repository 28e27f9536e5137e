package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.logger.IIOLogger;
import com.daldetro.commun.technical.transport.rs232.HelperRS232;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.emetteur.entite.DonneesAvecCommande;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Sender spécifique pour la transmission BQPSK.
 * 
 */
public class SenderBQPSK1 implements Runnable {

	/** logger. */
	private static final Logger LOGGER = Logger.getLogger(SenderBQPSK1.class);

	/** logger. */
	private final IIOLogger ioLogger;

	/** nom du thread qui s'occupe de l'émission. */
	public static final String THREAD_SENDER_BQPSK1 = "Thread-SerialSenderBQPSK1";

	/** file d'attente de demande de sortie pour ce sender. */
	private final ConcurrentLinkedQueue<DonneesAvecCommande> outputQueue = new ConcurrentLinkedQueue<>();

	/**
	 * baton utilisé pour gérer les accés à la file d'attente de demandes. Accès à la file d'attente + attente +
	 * notification.
	 */
	private final Object mutex = new Object();

	/** demande d'arrêt du thread. */
	private boolean stopAsk = true;

	/** flag qui signal que le thread est démarré. */
	private final AtomicBoolean started = new AtomicBoolean(false);

	/** connexion. */
	private ISesConnexion connexion;

	/** erreur de connexion. */
	private ConnexionException connexionException = null;

	/** thread du sender. */
	private Thread thread;

	/** transmit time one character. */
	private long characterTransmissionTime;

	/** time of character transmission end (ms). */
	private long endTransmissionTime;
	
	/** Arret de l'envoi des données. **/
	private volatile boolean arretEnvoi = false;

	/** listener. */
	private final ISenderQPSK1Listener listener;

	/** lastCloserTrace. */
	protected transient Exception lastCloserTrace;

	/** lastOpenerTrace. */
	protected transient Exception lastOpenerTrace;

	/** trame envoyée, pour la trace. */
	private final StringBuilder trameSend = new StringBuilder(1024);

	/**
	 * Constructeur.
	 * 
	 * @param listener
	 *            : listener de ce sender.
	 * @param ioLogger
	 *            : Logger des IO.
	 */
	public SenderBQPSK1(final ISenderQPSK1Listener listener, final IIOLogger ioLogger) {
		super();
		this.listener = listener;
		this.ioLogger = ioLogger;
		// Set here so stop or send before any start still has a cause to report.
		this.lastCloserTrace = new Exception("closer trace");
	}

	/**
	 * init ref du BasicDevice de la connexion.
	 * 
	 * @param pConnexion
	 *            : connexion du protocole.
	 */
	public void setConnexion(final ISesConnexion pConnexion) {
		this.connexion = pConnexion;
		// Per-character time is computed only for RS232; otherwise 0, so transmitted bytes add no
		// delay estimate.
		if (pConnexion.gimeSesDeviceResource().getType().equals(EnumConnectionType.RS232)) {
			this.characterTransmissionTime = HelperRS232
					.getCharacterTransmissionTime((Rs232Configuration) pConnexion.getConfiguration());
		} else {
			this.characterTransmissionTime = 0;
		}
	}

	/** start the thread de transmission. */
	public void start() throws ConnexionException, SenderBQPSK1Exception {
		// isStopped also rethrows a stored connection error, so a failed sender cannot be
		// restarted.
		if (!isStopped()) {
			LOGGER.error("stop error: sender already started");
			throw new SenderBQPSKIsAlreadyStartedException("sender already started", this.lastOpenerTrace,
					EnumError.SENDER_BQPSK_IS_OPENED, EnumMeaningLevel.VERY_HIGH, false);
		}

		// Both flags are cleared before the thread starts, so run enters its loop.
		this.arretEnvoi = false;
		this.stopAsk = false;

		this.thread = new Thread(this);
		this.thread.setName(THREAD_SENDER_BQPSK1);
		this.thread.setDaemon(true);
		this.thread.start();
		this.endTransmissionTime = System.currentTimeMillis();

		// Waits with no timeout until run sets started.
		while (!this.started.get()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException unused) {
				LOGGER.warn("while waiting for started", unused);
			}
		}

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info(("sender started"));
		}

		this.lastOpenerTrace = new Exception("opener trace");
	}

	/**
	 * stop the sender.
	 * 
	 * @param stopCause
	 *            : cause de l'arrêt.
	 */
	public void stop(final Throwable stopCause) throws SenderBQPSK1Exception, ConnexionException {
		// The stored connection error is never cleared in this class and is rethrown by every
		// later call.
		if (this.connexionException != null) {
			LOGGER.error("stop error: connexion error");
			throw this.connexionException;
		}

		if (isStopped()) {
			LOGGER.error("stop error: sender already stopped");
			throw new SenderBQPSKIsAlreadyStoppedException("sender already stopped", this.lastCloserTrace,
					EnumError.SENDER_BQPSK_IS_CLOSED, EnumMeaningLevel.VERY_HIGH, false);
		}

		// stop the thread.
		synchronized (this.mutex) {
			// Set under the mutex with notifyAll so a sender waiting in sendManagement wakes and
			// sees it.
			this.stopAsk = true;
			this.lastCloserTrace = new Exception();
			this.mutex.notifyAll();
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("stop asked and notified to this sender thread");
			}
		}

		while (this.started.get()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException unused) {
				LOGGER.warn("while waiting for stopped", unused);
				// An interrupt ends the wait even if the thread has not finished.
				break;
			}
		}

		this.lastCloserTrace = new SesTechnicalException(stopCause);
	}

	/**
	 * state du thread du sender.
	 * 
	 * @return State.
	 */
	public Thread.State getState() {
		// Requires start to have been called once, since thread is null before that.
		return this.thread.getState();
	}

	/**
	 * is alive thread.
	 * 
	 * @return isAlive.
	 */
	public boolean isAlive() {
		return this.thread.isAlive();
	}

	/**
	 * Sending process seems to be dead if not repport.
	 * 
	 * @return stopped.
	 * @throws ConnexionException
	 *             : erreur de connexion.
	 */
	public boolean isStopped() throws ConnexionException, SenderBQPSK1Exception {
		if (this.connexionException != null) {
			LOGGER.error("isStopped error: connexion error");
			throw this.connexionException;
		}

		return !this.started.get();
	}

	/**
	 * envoie un tableau d'octet par la connexion.
	 * 
	 * @param donnees
	 *            donnees a envoyer.
	 * 
	 * @exception SenderBQPSK1Exception
	 *                :
	 */
	public void send(final DonneesAvecCommande donnees) throws SenderBQPSK1Exception, ConnexionException {

		if (this.connexionException != null) {
			LOGGER.error("send error: connexion error");
			throw this.connexionException;
		}

		// envoie de la demande dans la sortie.
		if (this.isStopped()) {
			LOGGER.error("send error: sender stopped");
			throw new SenderBQPSK1Exception("sender stopped", this.lastCloserTrace, EnumError.SENDER_BQPSK_IS_CLOSED,
					EnumMeaningLevel.VERY_HIGH, false);
		}

		/*
		 * Ne rien renvoyer en cas de stop en cours.
		 */
		if (arretEnvoi) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("send : data will not be send");
			}
		} else {
			synchronized (this.mutex) {
				try {
					// Add and notify happen under the mutex so the sender cannot check empty and
					// then miss the wakeup.
					this.outputQueue.add(donnees);
					this.mutex.notifyAll();
				} catch (Exception unused) {
					// A failed enqueue stops the sender.
					this.stopAsk = true;
					this.lastCloserTrace = new Exception();
					this.mutex.notifyAll();
				}

				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("data to send stored, and notified");
				}
			}
		}
	}

	/**
	 * management of the emission.
	 */
	@Override
	public void run() {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("thread started");
		}

		try {
			// started is cleared in finally, so start and stop polling loops always end.
			this.started.set(true);
			try {
				while (!this.stopAsk) {
					sendManagement();
				}
			} finally {
				this.started.set(false);
			}
		} catch (Exception pT) {
			synchronized (this.mutex) {
				// Wakes any thread waiting on the mutex before the listener is told.
				this.mutex.notifyAll(); // réveille les threads en attente sur le mutex.
			}
			this.listener.senderFatalError(pT);
			this.lastCloserTrace = new Exception("closer trace", pT);
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("thread stopped");
		}
	}

	/**
	 * envoi des données.
	 */
	private void sendManagement() {
		try {
			long currentTime = System.currentTimeMillis();
			long previousLeftTime;
			long sended = 0;
			// A leading CR is written only when data is queued; otherwise the remaining time is
			// carried over.
			if (this.stopAsk || this.arretEnvoi || this.outputQueue.isEmpty()) {
				previousLeftTime = this.endTransmissionTime - currentTime;
			} else {
				this.connexion.write('\r');
				if (ioLogger.isSendInfoEnabled()) {
					ioLogger.logSend("0X0D ");
				}
				sended += 1;
				previousLeftTime = 0;
			}

			while ((!this.stopAsk) && (!this.arretEnvoi) && (!this.outputQueue.isEmpty())) {
				final DonneesAvecCommande message = this.outputQueue.poll();
				if (message.isForceCRAtStartOfPacquet()) {
					this.connexion.write('\r');
					if (ioLogger.isSendInfoEnabled()) {
						ioLogger.logSend("0X0D ");
					}
					sended += 1;
				}

				final byte[] donnees = message.getData();

				final int longueur = donnees.length;

				if (ioLogger.isSendInfoEnabled()) {
					// The log line is built before the bytes are written and stops at the same
					// point if arretEnvoi is set.
					for (int i = 0; (i < longueur && !arretEnvoi); i++) {
						this.trameSend.append(HelperPacketToString.frameToString(donnees[i]));
					}

					if (this.trameSend.length() > 0) {
						if (ioLogger.isSendInfoEnabled()) {
							ioLogger.logSend(this.trameSend.toString());
						}
						this.trameSend.setLength(0);
					}
				}

				// arretEnvoi is checked before every byte, so a packet can be cut midway; the
				// trailing CR is then skipped.
				for (int i = 0; (i < longueur && !arretEnvoi); i++) {
					this.connexion.write(donnees[i]);
				}

				if (!this.arretEnvoi) {
					this.connexion.write('\r');
					if (ioLogger.isSendInfoEnabled()) {
						ioLogger.logSend("0X0D ");
					}
				}
				
				this.connexion.flushOutput();
				// Flushed and marked sent even when cut short.
				message.hasBeenSent();

				// Counts data plus the trailing CR; any forced leading CR was counted above.
				sended += longueur + 1;
			}

			if (!this.stopAsk) {
				if (this.arretEnvoi) {
					endTransmissionTime = System.currentTimeMillis();
				} else {
					// Example: 11 characters at characterTransmissionTime 1040 give 11 * 1040 /
					// 1000 = 11 by integer division.
					endTransmissionTime = currentTime + previousLeftTime
							+ ((sended * this.characterTransmissionTime) / 1000);
				}
			}
		} catch (ConnexionException exception) {
			// Kept so public calls rethrow it; stopAsk ends the run loop.
			this.connexionException = exception;
			this.stopAsk = true;
			this.lastCloserTrace = new Exception("closer trace");
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("connexion error");
			}
		}

		/*
		 * on s'endort s'il n'y a pas de données à envoyer et qu'aucun stop n'a été demandé.
		 */
		synchronized (this.mutex) {
			// Checked under the same mutex as send, so a packet queued after the loop is not
			// missed; the thread waits only when idle.
			if (!this.stopAsk && this.outputQueue.isEmpty()) {
				try {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("enter wait state");
					}
					this.mutex.wait();
				} catch (InterruptedException unused) {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("exit wait state");
					}
				}
			}
		}
	}

	/**
	 * Setter of arretEnvoi.
	 *
	 * @param pArretEnvoi arrêt de l'envoi.
	 */
	public void arretEnvoi(boolean pArretEnvoi) {
		// true drops later sends and cuts the packet being written; start() resets it to false.
		this.arretEnvoi = pArretEnvoi;
	}

}
