/*
 * Speaks a byte-level serial protocol with a transmitter over an ISesConnexion. A session opens
 * with ENQ, which must be answered by ACK, and closes with EOT. Outgoing frames are STX, payload,
 * ETX and an XOR check byte, and each must be acknowledged; incoming frames are checked and
 * answered with ACK or NAK. setConnexion must run before anything else, since it stores the link
 * and works out how many reads connexionRead makes to cover about five seconds. The protocol steps
 * also pass the bytes they send and receive to an FskIOLogger.
 */
package com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.tools.helper.HelperAsciiCode;
import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractEslDevice implements IEslDevice {

	private final FskIOLogger fskIOLogger = new FskIOLogger();

	private static final int MAX_TIMEOUT_MS = 5000;
	protected static final int DEVICE_CODE_INTERRO = 0x90;
	protected static final int DEVICE_CMD_READ_STATUS = 0xA0;
	protected static final int DEVICE_CMD_CLEAR_MEMORY = 0xA1;
	public static final int DEVICE_CODE_STATUS_ANSWER = 0x91;
	protected static final int MAX_CAR_CLEAR_INPUT = 1000;
	private boolean connected;
	protected ISesConnexion connexion;
	/**
	 * Number of single reads, each bounded by the link timeout, that together cover at least
	 * MAX_TIMEOUT_MS; set only by setConnexion.
	 */
	private int readCountForMaxTimeout;

	/** logueur */
	protected final Logger logger = Logger.getLogger(this.getClass());

	protected void setConnexion(ISesConnexion connexion) {
		this.connexion = connexion;
		// The link configuration must be an Rs232Configuration, or the cast throws
		// ClassCastException.
		Rs232Configuration rs232Config = (Rs232Configuration) connexion.getConfiguration();
		int timeout = rs232Config.getTimeout();
		// Rounds up so the total wait reaches 5000 ms: a 300 ms timeout gives 16 remainder 200, so
		// 17 reads (5100 ms); a zero timeout makes the division throw ArithmeticException.
		readCountForMaxTimeout = MAX_TIMEOUT_MS / timeout;
		if (MAX_TIMEOUT_MS % timeout != 0)
			readCountForMaxTimeout++;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startIOLogger() {
		this.fskIOLogger.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stopIOLogger() {
		this.fskIOLogger.stop();
	}

	private void sendConnectionCommand(int cmd) throws EmetteurException, ConnexionException {
		// Starting at -8 allows eight tries. An ACK sets the counter to 1, which the increment
		// below turns into 2, ending the loop. Eight tries without ACK bring it to exactly 0, the
		// failure mark tested after the loop.
		int nbtentative = 0 - 8;
		try {
			Thread.sleep(50);
		} catch (InterruptedException e1) {
		}

		while (nbtentative < 0) {
			// Stale input is dropped before each try, so the next byte read answers this command.
			connexion.clearInput(MAX_CAR_CLEAR_INPUT);
			connexion.write(cmd);
			logSend(cmd);
			connexion.flushOutput();

			// A single read bounded only by the link timeout, not the five-second budget of
			// connexionRead; a timeout gives -1 and counts as a failed try.
			int ans = connexion.read();
			logReceived(ans);
			if (ans == 6) // ACK
				nbtentative = 1;
			else
				logger.warn("unexpected " + HelperAsciiCode.numericValueToStringMnemonic(ans) + "received, ACK expected");

			try {
				Thread.sleep(50);
				nbtentative++;
			} catch (InterruptedException e) {
				throw new EmetteurException("send connection command wait interrupted", e, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
			}
		}// while
		if (nbtentative == 0)
			// pas de reponse
			throw new EmetteurException("failed send command, no ack answer", null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void connectToDevice() throws EmetteurException, ConnexionException {
		if (isConnected())
			throw new EmetteurException("already connected", null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
		try {

			// The connected flag is set only once the ENQ has been acknowledged.
			sendConnectionCommand(5); // ENQ
			setConnected(true);
		} catch (EmetteurException e) {
			try {
				// On protocol failure, eight EOT bytes are sent to close any session the device
				// may have opened; errors while sending them are ignored so the original exception
				// is rethrown. A ConnexionException from the handshake is not caught here.
				for (int i = 0; i < 8; i++) {
					connexion.write(4); // EOT
					logSend(4);
					connexion.flushOutput();
				}
			} catch (Exception ee) {
			}
			throw e;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disconnectFromDevice() throws EmetteurException, ConnexionException {
		if (isConnected()) {
			// The flag is cleared before writing, so a failing write still leaves the object
			// disconnected.
			setConnected(false);

			connexion.write(4); // EOT
			connexion.flushOutput();
		} else
			throw new EmetteurException("already disconnected", null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
	}

	/**
	 * @param toSend
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected void sendFrame(int[] toSend) throws EmetteurException, ConnexionException {
		// The check byte is the XOR of the payload only, without STX and ETX: payload {0x01, 0x03}
		// gives 0x02.
		int crc = 0;

		connexion.clearInput(MAX_CAR_CLEAR_INPUT);

		connexion.write(2); // STX
		logSend(2);

		for (int i = 0; i < toSend.length; i++) {
			connexion.write(toSend[i]);
			crc ^= toSend[i];
		}
		logSend(toSend);

		connexion.write(3); // ETX
		logSend(3);
		connexion.write(crc);
		logSend(crc);
		connexion.flushOutput();

		// Waits up to the five-second read budget for ACK (6); a timeout returns -1 and also
		// fails.
		int read = this.connexionRead();
		logReceived(read);
		if (read != 6) // received failed ack not received
			throw new EmetteurException("send frame failed, no ack received (" + read + ")", null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
	}

	/**
	 * @param telegramme
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected void sendFrame(final List<Integer> telegramme) throws EmetteurException, ConnexionException {
		int[] toSend = new int[telegramme.size()];
		for (int i = 0; i < telegramme.size(); i++)
			toSend[i] = telegramme.get(i);
		sendFrame(toSend);
	}

	/**
	 * @return trame recue ou leve une exception si echec
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	protected List<Integer> getFrame() throws EmetteurException, ConnexionException {
		int read;
		boolean ok = false;
		List<Integer> recu = new ArrayList<Integer>(256);
		int tentative = 0;

		// Up to three attempts. Each attempt consumes one leading byte, so a first byte other than
		// STX uses up an attempt and is answered with NAK.
		while (!ok && tentative < 3) {
			read = this.connexionRead();
			if (read == 2) { // STX
				int crc = 0;
				// on repart d'une trame vide a chaque tentative
				recu.clear();
				// recuperation des caracteres
				logReceived(2);
				// Collects bytes until ETX or a timeout (-1); the check is taken over payload
				// bytes only, mirroring sendFrame.
				while ((read = this.connexionRead()) != -1 && read != 3) { // ETX
					recu.add(read);
					crc = crc ^ read;
				}
				logReceived(recu);
				logReceived(read);

				// recuperation du crc
				if (read != -1) {
					read = this.connexionRead();
					if (read != -1) {
						logReceived(read);
						// controle
						if (read == crc)
							ok = true;
					}
				}
			}
			// reponse
			if (ok) {
				connexion.write(6); // ACK
				logSend(6);
			} else {
				// Dropping pending input before NAK discards the rest of the bad frame, so a
				// resent frame starts clean.
				connexion.clearInput(MAX_CAR_CLEAR_INPUT);
				connexion.write(21); // NAK
				logSend(21);
			}
			connexion.flushOutput();
			tentative++;
		}// while il n y a pas tout

		// gestion echec
		if (!ok)
			throw new EmetteurException("get frame failed", null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		else
			return recu;

	}

	/**
	 * Returns the first byte read, or -1 after readCountForMaxTimeout empty reads; if the count is
	 * 0, the do-while still makes one read.
	 */
	public int connexionRead() throws ConnexionException {
		int nbessais = 0;
		int read;
		do {
			read = connexion.read();
			if (read != -1)
				return read;
			nbessais++;
		} while (nbessais < this.readCountForMaxTimeout);
		return read;
	}

	protected void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**
	 * @return connecte a emetteur
	 */
	protected boolean isConnected() {
		return connected;
	}

	protected void logSend(int value) {
		this.fskIOLogger.logSend(HelperPacketToString.frameToString(value));
	}

	protected void logSend(int[] values) {
		this.fskIOLogger.logSend(HelperPacketToString.frameToString(values));
	}

	protected void logReceived(int value) {
		// -1 marks a timeout and is not logged.
		if (value != -1) {
			this.fskIOLogger.logReceive(HelperPacketToString.frameToString(value));
		}
	}

	private void logReceived(List<Integer> list) {
		this.fskIOLogger.logReceive(HelperPacketToString.frameToString(list));
	}
}
