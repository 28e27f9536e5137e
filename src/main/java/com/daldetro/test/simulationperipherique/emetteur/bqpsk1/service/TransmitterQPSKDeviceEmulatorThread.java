/*
 * Daemon thread that emulates the transmitter side of the serial protocol. It waits for a CR,
 * reads a two-character length, the data characters and a checksum character, then passes the
 * frame to TraitementRequeteQPSKRecue and writes back any response the session holds. Session
 * state lives in one TraiteRequeteSession, shared with request processing and with an optional
 * timer that periodically sends unsolicited status frames; both paths write to the port only while
 * holding mutex. The constructor opens the port, and run closes it once stopFlag is set by
 * stopDevice or by any connection error.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service;

import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.CheckSumBQPSK1;
import com.daldetro.test.simulationperipherique.connexion.SerialPort;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EnumEtatTransmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.EtatSystemeEmission;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.StatusRF;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.StatusRFReponseDataQPSK1;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite.TraiteRequeteSession;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class TransmitterQPSKDeviceEmulatorThread extends Thread {
	private final static Logger LOGGER = Logger.getLogger(TransmitterQPSKDeviceEmulatorThread.class);
	private static final int CR = 13;
	private static final int NACK = 21;
	private static final int SP = 32;
	protected final SerialPort serialPort;
	private final TraiteRequeteSession traiteRequeteSession = new TraiteRequeteSession();
	/**
	 * Set from stopDevice's caller thread or on a connection error and read by the loop; volatile
	 * makes the change visible across threads.
	 */
	private volatile boolean stopFlag;
	/**
	 * Set by run after the port is closed; stopDevice polls it.
	 */
	private volatile boolean stopped;
	/**
	 * Receive buffer: indexes 0 and 1 hold the length characters and the data follows from index
	 * 2; its size of 512 caps the accepted length.
	 */
	private final byte[] frame = new byte[512];
	private final TraitementRequeteQPSKRecue traitementRequeteQPSKRecue;
	/**
	 * Last status-auto state applied by checkStatusAuto, compared with the session flag after each
	 * frame to detect a change.
	 */
	private boolean statusAutoEnabled;
	private int adresseDestinataireStatusAuto;
	private Timer statusAutoTimer;
	/**
	 * Serializes frame handling and timer-driven status sends, so their characters never
	 * interleave on the port and session counters are not changed concurrently.
	 */
	private final Object mutex= new Object();
	private Exception stopTrace;

	public TransmitterQPSKDeviceEmulatorThread(ISesConnexion connexion, ITransmistterQPSKDeviceFeedBack feedBack)
			throws ConnexionException {
		setDaemon(true);
		setName("Thread-TransmitterQPSKDeviceEmulator");
		serialPort = new SerialPort(connexion);
		traiteRequeteSession.setFeedBack(feedBack);
		traitementRequeteQPSKRecue = new TraitementRequeteQPSKRecue(traiteRequeteSession);
		traiteRequeteSession.setPowerUp(true);
		traiteRequeteSession.setEtatOk(true);
		traiteRequeteSession.setEtatTransmission(EnumEtatTransmission.AUCUNE);
		// The port is opened before start, so a failure here reaches the constructor's caller.
		serialPort.open();
	}

	public void startDevice() {
		stopFlag = false;
		stopped = false;
		// Thread.start may be called only once per instance, so this method cannot restart an
		// emulator that has been stopped.
		super.start();
	}

	/**
	 * blocking
	 * 
	 * @throws ConnexionException
	 */
	public void stopDevice() throws ConnexionException {
		// Cancelling the timer first keeps unsolicited status frames from being written while the
		// loop shuts down.
		stopStatusAuto();
		// Records the stopping caller's stack; run prints it after closing the port.
		stopTrace= new Exception("stop trace");
		stopFlag = true;
		// Polls every 100 ms. The loop notices stopFlag only between reads, so this waits for any
		// pending read to return; an interrupt ends the wait early by forcing stopped.
		while (!stopped) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException exception) {
				LOGGER.error("interrompu lors attente fin de thread", exception);
				stopped = true;
			}
		}
	}

	@Override
	public void run() {
		while (!stopFlag) {
			traitementRequete();
		}
		try {
			serialPort.close();
		} catch (ConnexionException exception) {
			exception.printStackTrace();
		}
		stopped = true;
		
		if (stopTrace != null) {
			stopTrace.printStackTrace();
		}
	}

	private void traitementRequete() {
		int longueurCourante;
		attenteCRDeDebut();
		if (!stopFlag) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("cr de début reçu");
			}
			longueurCourante = attendreLongueur();
			// The data characters are read only for a valid length and only while not stopping, in
			// that order.
			if (longueurCourante != -1 && !stopFlag && obtenirDataFrame(longueurCourante)) {
				// The frame now holds length minus one characters: for length 6, frame[0..1] hold
				// the length, frame[2..4] the data, and the checksum is computed over those 5
				// characters before the sixth is read.
				int longueurUtile = longueurCourante - 1;
				int expectedCheckSum;
				expectedCheckSum = CheckSumBQPSK1.calculCheckSum(frame, longueurUtile);
				if (!stopFlag && obtenirChecksum(expectedCheckSum)) {
					synchronized (mutex) {
						trameRecue(longueurCourante, expectedCheckSum);
					}
				}
			}
		}
	}

	private void trameRecue(int longueurCourante, int checkSumPaquetPc) {
		// The data part leaves out the two length characters and the checksum, so it is length
		// minus three bytes starting at index 2.
		byte[] dataFrame = new byte[longueurCourante - 3];
		byte[] reponse;
		System.arraycopy(frame, 2, dataFrame, 0, longueurCourante - 3);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("received frame:\n" + HelperPacketToString.frameToString(frame, longueurCourante) + "\n"
					+ "type " + dataFrame[0]);
		}
		// Per-frame flags are cleared before processing, so a NACK or counter reset requested for
		// an earlier frame is not repeated.
		traiteRequeteSession.setEnvoiNackBasNiveau(false);
		traiteRequeteSession.setRazDesCompteur(false);
		traitementRequeteQPSKRecue.traiteDataFrame(dataFrame, checkSumPaquetPc);
		reponse = traiteRequeteSession.getReponse();
		if (reponse == null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("not response for received frame:\n"
						+ HelperPacketToString.frameToString(frame, longueurCourante));
			}
		} else {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("response:\n" + HelperPacketToString.frameToString(reponse) + "\n"
						+ "for received frame:\n" + HelperPacketToString.frameToString(frame, longueurCourante));
			}
			// Response framing is an optional NACK, a CR, the response bytes, a CR and then a
			// flush; body bytes stop being sent once stopFlag is set.
			if (traiteRequeteSession.isEnvoiNackBasNiveau()) {
				envoiCaractere(NACK);
			}
			envoiCaractere(CR);
			int longueur = reponse.length;
			for (int indice = 0; !stopFlag && indice < longueur; indice++) {
				envoiCaractere(reponse[indice] & 0xff);
			}
			envoiCaractere(CR);
			flushCaractere();
			// The reset happens only after the response bytes have been written, and those bytes
			// were built before it.
			if (traiteRequeteSession.isRazDesCompteur()) {
				traiteRequeteSession.razDesCompteurs();
			}
		}
		// Runs after every frame that passed the checksum, answered or not, so a request that
		// toggles status auto takes effect at once.
		checkStatusAuto();
	}

	private void checkStatusAuto() {
		boolean enabledInSession = traiteRequeteSession.isStatusAutoEnabled();
		// Acts only on a change, so repeated enabling frames do not start duplicate timers.
		if (enabledInSession != statusAutoEnabled) {
			statusAutoEnabled = enabledInSession;
			if (statusAutoEnabled) {
				adresseDestinataireStatusAuto = traiteRequeteSession.getAdresseDestinataireStatusAuto();
				int statusAutoPeriodMs = traiteRequeteSession.getStatusAutoPeriodMs();
				startStatusAuto(statusAutoPeriodMs);
			} else {
				stopStatusAuto();
			}
		}
	}

	private void startStatusAuto(int statusAutoPeriodMs) {
		statusAutoTimer = new Timer("status auto", true);
		// The timer is a daemon; the first status goes out one period after enabling, then one
		// each period.
		statusAutoTimer.schedule(new StatusAutoTask(), statusAutoPeriodMs, statusAutoPeriodMs);
	}

	private void stopStatusAuto() {
		if (statusAutoTimer != null) {
			statusAutoTimer.cancel();
			statusAutoTimer = null;
		}
	}
	
	private class StatusAutoTask extends TimerTask{
		@Override
		public void run() {
			int numeroPaquetEBCourant;
			byte[] reponse;
			synchronized(mutex) {
				// génère le statut demandé sur cette adresse
				EtatSystemeEmission etatSystemeEmission = traiteRequeteSession.getEtatSystemeEmission();
				// The status is built and the EB counter advanced inside the lock, so a frame
				// handled at the same moment cannot see or send the same number.
				StatusRF statusRF = etatSystemeEmission.getStatusRF(adresseDestinataireStatusAuto);
				
				numeroPaquetEBCourant = traiteRequeteSession.getNumeroPaquetEBCourant();
				StatusRFReponseDataQPSK1 statusRFReponseDataQPSK1 = new StatusRFReponseDataQPSK1(49, adresseDestinataireStatusAuto, numeroPaquetEBCourant,
						63, true, 63, statusRF);
				traiteRequeteSession.incrementeNumeroPaquetEBCourant();
				reponse = statusRFReponseDataQPSK1.getFrame();
				
				
				// Uses the NACK flag left by the last handled frame and the same CR-delimited
				// framing as a normal response.
				if (traiteRequeteSession.isEnvoiNackBasNiveau()) {
					envoiCaractere(NACK);
				}
				envoiCaractere(CR);
				int longueur = reponse.length;
				for (int indice = 0; !stopFlag && indice < longueur; indice++) {
					envoiCaractere(reponse[indice] & 0xff);
				}
				envoiCaractere(CR);
				flushCaractere();
			}
		}
		
	}

	private void attenteCRDeDebut() {
		int caractereLu;
		do {
			caractereLu = attendreCaractere();
			// A -1 read is skipped silently here; any other character that is not CR is reported
			// and discarded.
			if (caractereLu != -1 && caractereLu != CR) {
				traiteRequeteSession.getFeedBack().mauvaisCaractereRecu("CR de début attendu", caractereLu);
			}
		} while (caractereLu != CR && !stopFlag);
	}

	/**
	 * renvoie la longueur ou -1 s'il y a une erreur de mauvaise recévtion
	 * 
	 * @return
	 */
	private int attendreLongueur() {
		// les CR et les timeouts précédant la longueur sont ignorés
		int caractereLu;
		do {
			caractereLu = attendreCaractere();
		} while (!stopFlag && (caractereLu == -1 || caractereLu == CR));
		int longueurCourante;
		if (caractereLu == -1) {
			longueurCourante = -1;
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("timeout longueur");
			}
		} else if ((caractereLu & 0x40) == 0x40) {
			// Both length characters must have bit 0x40 set and carry six bits each; 0x41 then
			// 0x4A gives (1 << 6) + 10 = 74.
			frame[0] = (byte) caractereLu;
			caractereLu = obtenirCaractere();
			if (caractereLu == -1) {
				longueurCourante = -1;
			} else if ((caractereLu & 0x40) == 0x40) {
				frame[1] = (byte) caractereLu;
				longueurCourante = ((frame[0] & 0x3f) << 6) + (frame[1] & 0x3f);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("longueur reçue " + longueurCourante);
				}
				// Accepted lengths run from 6 to 513: at least three data bytes for the header,
				// and at most 512 characters in frame before the checksum.
				if (longueurCourante < 6 || longueurCourante - 1 > frame.length) {
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("longueur hors limites " + longueurCourante);
					}
					longueurCourante = -1;
				}
			} else {
				longueurCourante = -1;
				traiteRequeteSession.getFeedBack().mauvaisCaractereRecu("deuxième caractère de longueur", caractereLu);
			}
		} else {
			longueurCourante = -1;
			traiteRequeteSession.getFeedBack().mauvaisCaractereRecu("premier caractère de longueur", caractereLu);
		}
		return longueurCourante;
	}

	private boolean obtenirDataFrame(int longueurCourante) {
		boolean longueurData = true;
		boolean success = true;
		// Data characters below space (32) are control characters such as CR; any one of them ends
		// the frame as failed.
		for (int i = 0; longueurData && i < longueurCourante - 3; i++) {
			int caractereLu = obtenirCaractere();
			if (caractereLu == -1) {
				success = false;
				longueurData = false;
			} else if (caractereLu < SP) {
				traiteRequeteSession.getFeedBack().mauvaisCaractereRecu("lecture données de le trame", caractereLu);
				success = false;
				longueurData = false;
			} else {
				frame[i + 2] = (byte) caractereLu;
			}
		}
		return success;
	}

	private boolean obtenirChecksum(int expectedCheckSum) {
		boolean success;
		// Uses attendreCaractere, so a -1 here fails the frame without a timeout report, unlike
		// the data reads.
		int caractereLu = attendreCaractere();
		if (caractereLu == -1) {
			success = false;
		} else {
			if ((caractereLu & 0x40) == 0x40) {
				// Only the low six bits are compared with the computed checksum.
				int paquetPcCecksum = caractereLu & 0x3f;
				success = paquetPcCecksum == expectedCheckSum;
				if (!success) {
					traiteRequeteSession.getFeedBack().mauvaisCaractereRecu("chekcsum faux", caractereLu);
				}
			} else {
				success = false;
				traiteRequeteSession.getFeedBack().mauvaisCaractereRecu("format checksum", caractereLu);
			}
		}
		return success;
	}

	/**
	 * Read byte from serial port
	 * 
	 * @return
	 */
	private int attendreCaractere() {
		int caractereLu;

		try {
			caractereLu = serialPort.read();
		} catch (ConnexionException exception) {
			caractereLu = -1;
			arretErreurConnexion(exception);
		}
		return caractereLu;
	}

	/**
	 * Same read as attendreCaractere, but a -1 is also reported through the timeout callback; it
	 * is used inside a frame, where a gap is an error.
	 */
	private int obtenirCaractere() {
		int caractereLu;
		try {
			caractereLu = serialPort.read();
			if (caractereLu == -1) {
				traiteRequeteSession.getFeedBack().timeout();
			}
		} catch (ConnexionException exception) {
			caractereLu = -1;
			arretErreurConnexion(exception);
		}
		return caractereLu;
	}

	private void envoiCaractere(int value) {
		try {
			serialPort.write(value);
		} catch (ConnexionException exception) {
			arretErreurConnexion(exception);
		}
	}

	private void flushCaractere() {
		try {
			serialPort.flushOutput();
		} catch (ConnexionException exception) {
			arretErreurConnexion(exception);
		}
	}

	/**
	 * Any read, write or flush failure ends the loop; run then closes the port and marks the
	 * thread as stopped.
	 */
	private void arretErreurConnexion(ConnexionException exception) {
		LOGGER.fatal("erreur connexion, arrêt", exception);
		stopFlag = true;
		traiteRequeteSession.getFeedBack().arretErreurConnexion(exception);

	}

	public boolean isDeafMode() {
		return serialPort.isDeafMode();
	}

	public boolean isSilentMode() {
		return serialPort.isSilentMode();
	}

	public void setDeafMode(boolean deafMode) {
		serialPort.setDeafMode(deafMode);
	}

	public void setSilentMode(boolean silentMode) {
		serialPort.setSilentMode(silentMode);
	}

	public void setModeBuffer(boolean modeBuffer) {
		traiteRequeteSession.setModeBuffer(modeBuffer);
	}

	public EtatSystemeEmission getEtatSystemeEmission() {
		return traiteRequeteSession.getEtatSystemeEmission();

	}

}
