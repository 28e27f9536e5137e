package com.daldetro.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.commun.technical.tools.helper.HelperAsciiCode;
import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.logger.IIOLogger;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseFrameDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.PaquetLengthReponseBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

import java.util.Date;

import org.apache.log4j.Logger;

/** transport specifique QPSK. */
public class ReceiverBQPSK1 implements Runnable {

	/** logger. */
	private static final Logger LOGGER = Logger.getLogger(ReceiverBQPSK1.class);
	/** Logging des paquets durant 5 min. */
	private static final long LOGGING_PERIOD = 5 * 60 * 1000;

	/** nom du thread qui s'occupe de recevoir les caractères. */
	public static final String THREAD_RECEIVER_BQPSK1 = "Thread-SerialReceiverBQPSK1";
	/** message receiver déjà arrêté. */
	private static final String RECEIVER_ALREADY_STOPPED = "receiver already stopped";
	/** taille du buffer de réception. */
	private static final int TAILLE_BUFFER = 10 * 1024;

	/** ioLogger. */
	private final IIOLogger ioLogger;

	/** ask stop. */
	private volatile boolean threadStopAsk = true;

	/** état. */
	private volatile EnumReceiverBQPSK1State state = EnumReceiverBQPSK1State.STOPPED;

	/** session. */
	private ISessionBQPSK1 session;

	/** connexion. */
	private ISesConnexion connexion;

	/** thread. */
	private Thread thread;

	/** buffer de réception. */
	private final byte[] receptionBuffer = new byte[TAILLE_BUFFER];

	/** position courante dans le buffer. */
	private int nombreDeByteDansBuffer = 0;

	/** date début de réception. */
	private Date dateStartReceive;

	/** nombre de byte attendu. */
	private int nombreByteAttentu = -1;

	/** paquet length reponse. */
	private final IReponseFrameDecoderBQPSK1 paquetLengthBQPSK1;

	/** listener. */
	private final IReceiverQPSK1Listener listener;

	/** lastCloserTrace. */
	protected transient Exception lastCloserTrace;

	/** lastOpenerTrace. */
	protected transient Exception lastOpenerTrace;

	/** date de début de réception et debut loggin. */
	private long beginLoggingTime;

	/**
	 * Constructeur.
	 * 
	 * @param listener
	 *            : listener du receiver.
	 * @param ioLogger
	 *            : ioLogger.
	 */
	public ReceiverBQPSK1(final IReceiverQPSK1Listener listener, final IIOLogger ioLogger) {
		super();
		this.ioLogger = ioLogger;
		this.listener = listener;
		// The length decoder is a shared instance, so setSession rebinds it for every user.
		this.paquetLengthBQPSK1 = PaquetLengthReponseBQPSK1.getInstance();
		this.lastCloserTrace = new Exception("closer trace");
	}

	/**
	 * Initialise la session.
	 * 
	 * @param pSession
	 *            : session.
	 */
	public void setSession(final ISessionBQPSK1 pSession) {
		this.session = pSession;
		// Must be called before start, since run reads from this connexion and decodes into this
		// session.
		this.connexion = pSession.getConnexion();
		this.paquetLengthBQPSK1.setSession(pSession);
	}

	/** start thread de réception. */
	public void start() throws ReceiverBQPSK1Exception {
		// Fails in STARTED, but a LOGGING thread is stopped first rather than rejected.
		assertNotStarted();
		ensureStopped();
		threadStopAsk = false;
		this.thread = new Thread(this);
		this.thread.setName(THREAD_RECEIVER_BQPSK1);
		this.thread.setDaemon(true);
		this.thread.start();

		// run sets STARTED itself; polls every 100 ms and gives up early if a stop was
		// requested meanwhile or the thread has ended.
		while (!EnumReceiverBQPSK1State.STARTED.equals(state) && !threadStopAsk && this.thread.isAlive()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException unused) {
				LOGGER.warn("while waiting for started", unused);
			}
		}

		if (!threadStopAsk && LOGGER.isInfoEnabled()) {
			LOGGER.info("receiver started");
		}

		if (!threadStopAsk) {
			// Recorded only when start succeeds; it becomes the cause of a later already-started
			// error.
			this.lastOpenerTrace = new Exception("opener trace");
		}
	}

	//
	// tools
	//

	/**
	 * Vérifie que le receiver est arrêter.
	 * 
	 * @throws ReceiverBQPSKIsAlreadyStartedException
	 *             : déjà démarré.
	 */
	private void assertNotStarted() throws ReceiverBQPSKIsAlreadyStartedException {
		if (EnumReceiverBQPSK1State.STARTED.equals(this.state)) {
			LOGGER.error("start error: receiver already started");
			throw new ReceiverBQPSKIsAlreadyStartedException("receiver already started", this.lastOpenerTrace,
					EnumError.RECEIVER_BQPSK_IS_OPENED, EnumMeaningLevel.VERY_HIGH,
					false);
		}
	}

	/**
	 * Force being in STOPPED state.
	 */
	private void ensureStopped() {
		// STOPPED needs nothing and STARTED is left alone; only LOGGING is brought down.
		if (EnumReceiverBQPSK1State.LOGGING.equals(this.state)) {
			stopThread();
		}
	}

	/**
	 * Stop the thread.
	 */
	private void stopThread() {
		// The thread sees the flag only after connexion.read() returns; STOPPED is set in run's
		// finally.
		this.threadStopAsk = true;
		while (!EnumReceiverBQPSK1State.STOPPED.equals(this.state)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException unused) {
				LOGGER.warn("while waiting stopped", unused);
			}
		}
	}

	/** stop the thread. */
	public void stop() throws ReceiverBQPSK1Exception {
		// LOGGING counts as stopped here, so stop throws; dispose is what ends a LOGGING thread.
		if (!EnumReceiverBQPSK1State.STARTED.equals(this.state)) {
			LOGGER.error("stop error: " + RECEIVER_ALREADY_STOPPED);
			throw new ReceiverBQPSKIsAlreadyStoppedException(RECEIVER_ALREADY_STOPPED, this.lastCloserTrace,
					EnumError.RECEIVER_BQPSK_IS_CLOSED, EnumMeaningLevel.VERY_HIGH, false);
		}

		this.lastCloserTrace = new Exception("closer trace");

		stopThread();
	}

	/**
	 * dispose : si le receiver est démarré il s'arrête, sinon il s'assure d'être arrêté.
	 */
	public void dispose() {
		if (EnumReceiverBQPSK1State.STARTED.equals(this.state)) {
			stopThread();
		} else {
			ensureStopped();
		}
	}

	/** traitement principal du thread. */
	@Override
	public void run() {
		// Set on the receiver thread; start() is polling for this value.
		this.state = EnumReceiverBQPSK1State.STARTED;
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("thread started");
		}
		try {
			receiveManagement();
		} catch (final Exception e) {
			this.lastCloserTrace = new Exception("closer trace");
			LOGGER.error("receiver fatal error", e);
			this.listener.receiverFatalError(e);
		} catch (final Error e) {
			LOGGER.error("serious error", e);
			throw e;
		} finally {
			this.state = EnumReceiverBQPSK1State.STOPPED;
		}

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("thread stopped");
		}
	}

	/**
	 * management of the receipt.
	 * 
	 * @throws ConnexionException
	 *             : probleme de connexion.
	 */
	private void receiveManagement() throws ConnexionException {

		// Parse state is reset and pending input discarded, so a new run never resumes a
		// half-received packet.
		this.nombreDeByteDansBuffer = 0;
		this.nombreByteAttentu = -1;
		this.connexion.clearInput(1000);

		while (!this.threadStopAsk) {
			int received = -1;

			received = this.connexion.read();
			// read may block; a character that arrives after a stop request is dropped.
			if (this.threadStopAsk) {
				break;
			}

			// A received byte skips the timeout check, so the logging period is checked only when
			// read returns -1.
			if (received != -1) {
				traiteCaractereRecu(received);

				continue;
			}

			if (EnumReceiverBQPSK1State.LOGGING.equals(this.state)) {
				long currentTime = System.currentTimeMillis();
				// LOGGING_PERIOD is 5 * 60 * 1000 = 300000 ms after beginLoggingTime.
				if (currentTime - this.beginLoggingTime > LOGGING_PERIOD) {
					this.threadStopAsk = true;
				}
			}
		}
	}

	/**
	 * traite le caractere reçu.
	 * 
	 * @param received
	 *            : caractere reçu.
	 * @throws ConnexionException
	 *             :
	 */
	private void traiteCaractereRecu(final int received) throws ConnexionException {
		// Bytes below 0x20 end a packet or are signals; 0x20 and above are packet data.
		if (received < 0x20) {
			traiteCaractereRecuHorsDonnees(received);
		} else {
			traiteCaractereRecuDonnees(received);
		}
	}

	/**
	 * Traitement d'un caractère de données reçu.
	 * 
	 * @param received
	 *            :caracter received
	 * @throws ConnexionException
	 *             : connection exception
	 */
	private void traiteCaractereRecuDonnees(final int received) throws ConnexionException {
		dateStartReceiveUpdate();
		// The buffer is flushed as a packet as soon as it holds 10240 bytes, so this index stays
		// within bounds.
		this.receptionBuffer[this.nombreDeByteDansBuffer++] = (byte) received;

		// Bytes 0 and 1 are the length header; the expected length is read back from the session
		// after decoding.
		if (this.nombreDeByteDansBuffer == 2) {
			try {
				this.paquetLengthBQPSK1.decode(this.receptionBuffer);
				this.nombreByteAttentu = this.session.getLongueurPaquet();
			} catch (final ReponseException pE) {
				// On a bad header the expected length stays -1 and reception of the packet
				// continues.
				decodingError(pE);
			}
		}

		if (this.nombreDeByteDansBuffer == TAILLE_BUFFER) {
			nouveauPaquet();
		}
	}

	/** date start receive update. */
	private void dateStartReceiveUpdate() {
		// Marks when the first byte of the current packet arrived.
		if (this.nombreDeByteDansBuffer == 0) { // first received.
			this.dateStartReceive = new Date();
		}
	}

	/**
	 * traite le caractere reçu.
	 * 
	 * @param received
	 *            : caractere reçu.
	 * @throws ConnexionException
	 *             :
	 */
	private void traiteCaractereRecuHorsDonnees(final int received) throws ConnexionException {
		if (LOGGER.isDebugEnabled()) {
			// CR (0x0d) and NACK (0x15) are expected; any other control byte is logged at debug.
			if (received != 0x0d && received != 0x15) {
				LOGGER.debug(
						"unexpected character received " + HelperAsciiCode.numericValueToStringMnemonic(received));
			}
		}

		if (this.nombreDeByteDansBuffer != 0) { // un paquet est en cours de réception.
			// A length mismatch is only warned about; the packet is still delivered.
			if (this.nombreDeByteDansBuffer != this.nombreByteAttentu) { // pas le nb de byte attendu.
				LOGGER.warn("number of character received " + this.nombreDeByteDansBuffer + " for "
						+ this.nombreByteAttentu + " expected, character received "
						+ HelperAsciiCode.numericValueToStringMnemonic(received));
			}
			nouveauPaquet(); // envoie le dernier paquet reçu.

		}

		// NACK is delivered as its own one-byte packet, after any packet in progress.
		if (received == 0x15) { // NACK
			dateStartReceiveUpdate();
			this.receptionBuffer[this.nombreDeByteDansBuffer++] = (byte) received;
			nouveauPaquet();
		} else if (this.ioLogger.isReceiveInfoEnabled()) {
			// Other control bytes are logged but never buffered.
			String paquetString = HelperPacketToString.frameToString(received);
			this.ioLogger.logReceive(paquetString);
		}
	}

	/**
	 * Decoding error.
	 * 
	 * @param pE
	 *            : error.
	 */
	private void decodingError(final ReponseException pE) {
		if (LOGGER.isDebugEnabled()) {
			// Copies only the two header bytes, and only when debug logging is on.
			final byte[] enteteLongueur = new byte[2];
			System.arraycopy(this.receptionBuffer, 0, enteteLongueur, 0, 2);

			LOGGER.debug("bad length header " + HelperPacketToString.frameToString(enteteLongueur));
		}

		// notification.
		if (this.state.isNotify()) {
			this.listener.decodingError(pE);
		}
	}

	/**
	 * Processus de gestion d'un nouveau paquet.
	 * 
	 * @throws ConnexionException
	 *             : PB de connexion
	 */
	private void nouveauPaquet() throws ConnexionException {
		// An exact-length copy is handed to the listener, so the buffer can be reused.
		final byte[] recu = new byte[this.nombreDeByteDansBuffer];
		System.arraycopy(this.receptionBuffer, 0, recu, 0, this.nombreDeByteDansBuffer);

		if ((this.ioLogger.isReceiveInfoEnabled()) || (LOGGER.isDebugEnabled())) {
			String paquetString = HelperPacketToString.frameToString(recu);

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("received packet:\n" + paquetString);
			}

			if (this.ioLogger.isReceiveInfoEnabled()) {
				this.ioLogger.logReceive(paquetString, this.dateStartReceive);
			}
		}

		if (this.state.isNotify()) {
			try {
				this.listener.nouveauPaquet(recu);
			} catch (ProtocolAPIException pE) {
				this.listener.receiverFatalError(pE);
			}
		}

		// Reset even when the listener was not notified, so the next byte starts a new packet.
		this.nombreDeByteDansBuffer = 0;
		this.nombreByteAttentu = -1;
	}

	/**
	 * Lit le message d'erreur grave d'un NACK.
	 * 
	 * @return String
	 */
	public String readNackGraveErrorMessage() {

		// Reads on the calling thread: printable characters up to LF, then up to CR; control bytes
		// are left out.
		final StringBuilder chaine = new StringBuilder();

		try {

			int received;

			do {
				received = this.connexion.read();
				if (received >= 0x20) {
					chaine.append((char) received);
				}
			} while (received != -1 && received != 0x0a);

			// -1 from read ends the message early, and the text collected so far is returned.
			if (received != -1) {
				do {
					received = this.connexion.read();
					if (received >= 0x20) {
						chaine.append((char) received);
					}
				} while (received != -1 && received != 0x0d);
			}
		} catch (Exception pE) {
			// Errors are only logged; the partial text is still returned.
			LOGGER.error("while reading nack grave error message", pE);
		}

		return chaine.toString();
	}

}
