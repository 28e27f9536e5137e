/*
 * Serialises access to one IEslTransmitterDevice through a boolean token guarded by this object's
 * monitor. Device results are mirrored into one EtatEmetteurFSKTO, and getEtat returns that same
 * instance each time. Status and continuous-signal calls only try for the token, and return false
 * with busy set when it is taken; telegram sending, loading, test and wait calls block until it is
 * free. Most operations connect, issue commands, disconnect and record reachability in canConnect;
 * on failure they disconnect, ignoring protocol errors. forceStop, set through propagateForceStop,
 * ends the end-of-transmission wait loops early.
 */
package com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix;

import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bfsk.EtatEmetteurFSKTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.peripherique.emetteur.service.EmetteurRuntimeException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * driver de l'emetteur fsk, gere l'acces a l'emetteur par un jeton
 */
public class EslTransmitterDriver implements IEslTransmitterDriver {

	private static final String PUT_TELEGRAM_FAILED = "put telegram failed";
	/** logueur */
	protected final transient Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Set by the first constructor or by setTransmitter; the no-argument constructor leaves it
	 * null until setTransmitter is called, and the device-facing methods use it directly.
	 */
	private IEslTransmitterDevice transmitter;
	/**
	 * True while some caller holds the token; read and written only inside synchronized(this), so
	 * the check-and-set in tryGetSemaphore is atomic.
	 */
	private boolean busySemaphore;

	/**
	 * 15 × 60 × 1000 = 900000 ms.
	 */
	public static final long EOT_TIMEOUT = 15 * 60 * 1000;

	/**
	 * One object mutated in place, so callers holding the result of getEtat see later updates.
	 */
	private final EtatEmetteurFSKTO transmitterStatus;
	/** instruction de stopper la transmission */
	private boolean forceStop;

	public EslTransmitterDriver(IEslTransmitterDevice emetteur) {
		transmitter = emetteur;
		busySemaphore = false;
		transmitterStatus = new EtatEmetteurFSKTO();
	}

	public EslTransmitterDriver() {
		busySemaphore = false;
		transmitterStatus = new EtatEmetteurFSKTO();
	}

	@Override
	public void startIOLogger() {
		this.transmitter.startIOLogger();
	}

	@Override
	public void stopIOLogger() {
		this.transmitter.stopIOLogger();
	}

	/** relache le jeton */
	private void releaseSemaphore() {
		synchronized (this) {
			busySemaphore = false;
			// notifyAll wakes every thread blocked in getSemaphore; each retries tryGetSemaphore
			// and only one wins.
			notifyAll();
		}
	}

	/**
	 * @return jeton si libere
	 */
	private boolean tryGetSemaphore() {
		boolean iGotIt = false;
		synchronized (this) {
			if (!busySemaphore) {
				busySemaphore = true;
				iGotIt = true;
			}
		}
		return iGotIt;
	}

	/** attends le jeton */
	private void getSemaphore() {
		// Re-checks after each wake-up because another waiter may take the token first. Testing
		// busySemaphore under the lock avoids waiting when the token was freed between the failed
		// try and the wait. Interrupts are swallowed, so the thread keeps waiting.
		while (!tryGetSemaphore())
			try {
				synchronized (this) {
					if (busySemaphore)
						wait();
				}
			} catch (InterruptedException e) {
			}
	}

	/**
	 * checks if transmitter is not transmitting and we can send a second telegram
	 * 
	 * @param waitForBigTelegramTransmissionTime
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public void attendreDisponible(boolean waitForBigTelegramTransmissionTime) throws EmetteurException, ConnexionException {
		getSemaphore(); // pour ne pas interferer avec test status
		try {

			transmitter.setMaximumTransmittionTimeToWait();
			// True polls for up to EOT_TIMEOUT; false checks once, after one second, and throws if
			// the device is still transmitting.
			if (waitForBigTelegramTransmissionTime)
				waitTelegramEndOfTransmissionUntilBigTelegramTransmissionTime();
			else {
				if (!isReady())
					this.throwBusyTransmitterException();
			}
			transmitterStatus.canConnect = true;
		} catch (Exception e) {
			transmitterStatus.canConnect = false;
			disconnectAndCloseHidingError();
			throw new EmetteurRuntimeException("wait buffer ready failed", e, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		} finally {
			releaseSemaphore();
		}
	}

	
	/**
	 * verifie l'etat de l'emetteur
	 * 
	 * @throws EmetteurException
	 * @throws ConnexionException
	 */
	@Override
	public boolean isReady() throws EmetteurException, ConnexionException {
		boolean tampon = false;
		try {
			try {
				// One-second pause before asking the device; an interrupt during it skips the
				// query and reports not ready.
				Thread.sleep(1000);
				tampon = !transmitter.isTransmitting();
			} catch (InterruptedException e) {
			}
		} catch (Exception e) {
			transmitterStatus.canConnect = false;
			disconnectAndCloseHidingError();
			throw new EmetteurRuntimeException("wait buffer ready failed", e, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		}

		transmitterStatus.canConnect = tampon;
		return tampon;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean lireEtat() throws ConnexionException {
		// Returns false only when the token is taken. Otherwise it returns true even if the device
		// failed; that failure shows in canConnect and the haveStatus flags.
		if (!tryGetSemaphore()) {
			transmitterStatus.busy = true;
			return false;
		}

		try {
			transmitterStatus.busy = false;
			// The flags are reset first, so a failed read leaves them false and the copies below
			// are skipped.
			transmitterStatus.haveStatus1 = false;
			transmitterStatus.haveStatus2 = false;

			transmitter.connectToDevice();

			try {
				transmitter.readStatus();
				transmitterStatus.haveStatus1 = true;
			} catch (EmetteurException e) {
				logger.warn("error reading status 1", e);
			}

			try {
				// A false result from readStatus2, or a failed read, marks the error state.
				transmitterStatus.inErrorState = !transmitter.readStatus2();
				transmitterStatus.haveStatus2 = true;
			} catch (EmetteurException e) {
				transmitterStatus.inErrorState = true;
				logger.warn("error reading status 2", e);
			}

			transmitter.disconnectFromDevice();
			transmitterStatus.canConnect = true;

			// Status 1 fields are copied only after a successful read; otherwise the previous
			// values stay.
			if (transmitterStatus.haveStatus1) {
				Status1 status1 = transmitter.getStatus();
				transmitterStatus.statusErrorInternalError = status1.statusErrorInternalError;
				transmitterStatus.statusErrorInternalError = status1.statusErrorInternalError;
				transmitterStatus.statusErrorMemoryFull = status1.statusErrorMemoryFull;
				transmitterStatus.statusErrorCalTransmitter1 = status1.statusErrorCalTransmitter1;
				transmitterStatus.statusErrorCalTransmitter2 = status1.statusErrorCalTransmitter2;
				transmitterStatus.statusErrorCalTransmitter3 = status1.statusErrorCalTransmitter3;
				transmitterStatus.statusErrorCalTransmitter4 = status1.statusErrorCalTransmitter4;
			}

			setStatus2InTransmitterStatus();
			return true;
		} catch (Exception e) {
			disconnectAndCloseHidingError();
			transmitterStatus.canConnect = false;
			return true;
		} finally {
			releaseSemaphore();
		}
	}

	/**
	 * Copies only when status 2 was read; otherwise the previous values stay in the shared object.
	 */
	private void setStatus2InTransmitterStatus() {
		if (transmitterStatus.haveStatus2) {
			Status2 status2 = transmitter.getStatus2();
			transmitterStatus.transmitter1StatusOk = status2.transmitter1StatusOk;
			transmitterStatus.transmitter1On = status2.transmitter1On;
			transmitterStatus.transmitter2StatusOk = status2.transmitter2StatusOk;
			transmitterStatus.transmitter2On = status2.transmitter2On;
			transmitterStatus.transmitter3StatusOk = status2.transmitter3StatusOk;
			transmitterStatus.transmitter3On = status2.transmitter3On;
			transmitterStatus.transmitter4StatusOk = status2.transmitter4StatusOk;
			transmitterStatus.transmitter4On = status2.transmitter4On;
			transmitterStatus.antennaGroup1HighCurrent = status2.antennaGroup1HighCurrent;
			transmitterStatus.antennaGroup1LowCurrent = status2.antennaGroup1LowCurrent;
			transmitterStatus.antennaGroup2HighCurrent = status2.antennaGroup2HighCurrent;
			transmitterStatus.antennaGroup2LowCurrent = status2.antennaGroup2LowCurrent;
			transmitterStatus.type = status2.type;
			transmitterStatus.version = status2.version;

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EtatEmetteurFSKTO getEtat() {
		return this.transmitterStatus;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean demarrerSignalContinu() throws ConnexionException {
		// Same non-blocking token pattern as lireEtat, but returns false on a device failure too.
		if (!tryGetSemaphore()) {
			transmitterStatus.busy = true;
			return false;
		}

		try {
			transmitterStatus.busy = false;
			transmitter.connectToDevice();
			transmitter.startContinousSignalTest();
			transmitter.disconnectFromDevice();
			transmitterStatus.canConnect = true;
		} catch (Exception e) {
			transmitterStatus.canConnect = false;
			disconnectAndCloseHidingError();
			logger.warn("exception during starting continuous signal", e);
			return false;
		} finally {
			releaseSemaphore();
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean arreterSignalContinu() throws ConnexionException {
		if (!tryGetSemaphore()) {
			transmitterStatus.busy = true;
			return false;
		}

		try {
			transmitterStatus.busy = false;
			transmitter.connectToDevice();
			transmitter.stopContinousSignalTest();
			transmitter.disconnectFromDevice();
			transmitterStatus.canConnect = true;
		} catch (Exception e) {
			transmitterStatus.canConnect = false;
			disconnectAndCloseHidingError();
			logger.warn("exception during stoping continuous signal", e);
			return false;
		} finally {
			releaseSemaphore();
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean calibrerUnEmetteur(int numeroEmetteur) {
		if (!tryGetSemaphore()) {
			return false;
		}
		releaseSemaphore();
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean calibrerTous() {
		if (!tryGetSemaphore()) {
			return false;
		}
		releaseSemaphore();
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void emettreTelegramme(byte[] telegramme) throws EmetteurException, ConnexionException {
		// Copies every byte, including zeros, unlike chargerTelegramme. Bytes 0x80 and above
		// become negative ints by sign extension, e.g. (byte) 0xA0 gives -96.
		List<Integer> toSend = new ArrayList<Integer>(telegramme.length);

		for (int i = 0; i < telegramme.length; i++)
			toSend.add(((int) telegramme[i]));

		putTelegram(toSend);
	}

	/*******************************************************************/

	private void putTelegram(List<Integer> telegram) throws EmetteurException, ConnexionException {
		// Blocks for the token; the finally block releases it on every path.
		getSemaphore();

		try {
			transmitter.connectToDevice();
			transmitter.putTelegram(telegram);

			// No time limit: the wait ends only when the device stops transmitting, when forceStop
			// is set, or on an error.
			waitTelegramEndOfTransmission();

			transmitter.connectToDevice();
			// récuperation des status2
			try {
				transmitterStatus.inErrorState = !transmitter.readStatus2();
				transmitterStatus.haveStatus2 = true;
				setStatus2InTransmitterStatus();
				transmitter.disconnectFromDevice();
				transmitterStatus.canConnect = true;
			} catch (Exception e) {
				transmitterStatus.inErrorState = true;
				transmitterStatus.haveStatus2 = false;
				throw new EmetteurRuntimeException(PUT_TELEGRAM_FAILED, e, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
			}
		} catch (Exception e) {
			transmitterStatus.canConnect = false;
			disconnectAndCloseHidingError();
			throw new EmetteurRuntimeException(PUT_TELEGRAM_FAILED, e, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		} finally {
			releaseSemaphore();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void chargerTelegramme(byte[] telegramme) throws EmetteurException, ConnexionException {
		List<Integer> toSend = new ArrayList<Integer>(telegramme.length);
		int i = 0;
		// Stops at the first zero byte: {0x41, 0x42, 0x00, 0x43} loads [0x41, 0x42].
		while (i < telegramme.length && telegramme[i] != 0x00) {
			toSend.add(((int) telegramme[i]));
			i++;
		}
		loadTelegramInTransmitter(toSend);
	}

	private void loadTelegramInTransmitter(List<Integer> telegram) throws EmetteurException, ConnexionException {
		// Takes the token and, on success, keeps holding it; releaseTransmitter is the call that
		// frees it.
		getSemaphore();

		try {

			transmitter.connectToDevice();
			transmitter.putTelegram(telegram);
			transmitterStatus.canConnect = true;
		} catch (Exception e) {
			transmitterStatus.canConnect = false;
			disconnectAndCloseHidingError();
			throw new EmetteurRuntimeException(PUT_TELEGRAM_FAILED, e, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		}
	}

	@Override
	public boolean isTelegramSent() throws EmetteurException, ConnexionException {
		// Does not take the token. Returns false while the device is still transmitting, and true
		// once status 2 has been read.
		try {
			if (!isReady())
				return false;
			transmitter.connectToDevice();
			// récuperation des status2
			transmitterStatus.inErrorState = !transmitter.readStatus2();
			transmitterStatus.haveStatus2 = true;
			setStatus2InTransmitterStatus();
			transmitter.disconnectFromDevice();
			transmitterStatus.canConnect = true;
		} catch (Exception e) {
			transmitterStatus.inErrorState = true;
			transmitterStatus.haveStatus2 = false;
			transmitterStatus.canConnect = false;
			disconnectAndCloseHidingError();
			throw new EmetteurRuntimeException(PUT_TELEGRAM_FAILED, e, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		}
		return true;
	}

	@Override
	public void releaseTransmitter() {
		// Frees the token whichever thread took it, and wakes the waiters.
		this.releaseSemaphore();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sendTestTelegram() throws EmetteurException, ConnexionException {
		// Same sequence as putTelegram, but the device sends its own test telegram.
		getSemaphore();
		String errorTest = "test failed";
		try {
			transmitter.connectToDevice();
			transmitter.sendTestTelegram();

			waitTelegramEndOfTransmission();

			transmitter.connectToDevice();
			// récuperation des status2
			try {
				transmitterStatus.inErrorState = !transmitter.readStatus2();
				transmitterStatus.haveStatus2 = true;
				setStatus2InTransmitterStatus();
			} catch (EmetteurException ee) {
				transmitterStatus.inErrorState = true;
				transmitterStatus.haveStatus2 = false;
				transmitterStatus.canConnect = false;
				throw new EmetteurRuntimeException(errorTest, ee, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
			}

			transmitter.disconnectFromDevice();
			transmitterStatus.canConnect = true;
		} catch (Exception e) {
			transmitterStatus.canConnect = false;
			disconnectAndCloseHidingError();
			throw new EmetteurRuntimeException(errorTest, e, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
		} finally {
			releaseSemaphore();
		}
	}

	/**
	 * deconnexion de l'emetteur l'erreur de deconnexion n'est pas une erreur
	 * 
	 * @throws ConnexionException
	 */
	private void disconnectAndCloseHidingError() throws ConnexionException {
		// Only EmetteurException is swallowed; a ConnexionException still propagates, so inside a
		// catch block it replaces the exception that was about to be wrapped.
		try {
			transmitter.disconnectFromDevice();
		} catch (EmetteurException e) {
			logger.warn("exception during disconnect from device", e);
		}
	}

	/**
	 * attends la fin de transmission
	 * 
	 * @throws ConnexionException
	 */
	private void waitTelegramEndOfTransmission() throws EmetteurException, ConnexionException {
		try {
			// Polls once per second with no upper bound.
			while (transmitter.isTransmitting() && !forceStop) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					throw new EmetteurRuntimeException("wait interrupted", e, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
				}
			}
			transmitterStatus.canConnect = true;
		} catch (EmetteurException e) {
			transmitterStatus.canConnect = false;
			throw e;
		}
	}

	/**
	 * Waiting for end of transmission, at most EOT_TIMEOUT (15 minutes). A longer transmission is treated as trouble and throws an
	 * exception
	 * 
	 * @throws ConnexionException
	 * @throws EmetteurException
	 */
	private void waitTelegramEndOfTransmissionUntilBigTelegramTransmissionTime() throws EmetteurException, ConnexionException {
		try {
			long waiting_time = 0;
			// waiting_time counts slept milliseconds, so the busy exception is thrown after the
			// 901st second (901000 > 900000). That exception passes the inner catch, which handles
			// only interrupts, and reaches the outer catch, which sets canConnect to false.
			while (transmitter.isTransmitting() && !forceStop) {
				try {
					Thread.sleep(1000);
					waiting_time = waiting_time + 1 * 1000;
					if (waiting_time > EOT_TIMEOUT) {
						this.throwBusyTransmitterException();
					}
				} catch (InterruptedException e) {
					throw new EmetteurRuntimeException("wait interrupted", e, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
				}
			}
			transmitterStatus.canConnect = true;
		} catch (EmetteurException e) {
			transmitterStatus.canConnect = false;
			throw e;
		}
	}

	/**
	 * Always throws, with the message used for a device that stays busy or does not answer.
	 */
	public void throwBusyTransmitterException() throws EmetteurException {
		String errorTest = "Transmitter does not respond, it's busy or disconnected or not powered ";
		throw new EmetteurException(errorTest, null, EnumError.EMETTEUR_PROTOCOL_ERROR, EnumMeaningLevel.VERY_HIGH, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setConfiguration(ISesConnexion connexion, final EmetteurFSKConfigurationTO configuration) throws EmetteurException {
		// Forwards the link and configuration to the device, which handles its own setup.
		this.transmitter.setParameters(connexion, configuration);
	}

	public void setTransmitter(IEslTransmitterDevice transmitter) {
		this.transmitter = transmitter;
	}

	/**
	 * @param forceStop
	 *          the forceStop to set
	 */
	public void setForceStop(boolean forceStop) {
		this.forceStop = forceStop;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void propagateForceStop(boolean forceStop) {
		// Sets the local flag first, so this driver's wait loops stop, then forwards it to the
		// device.
		this.setForceStop(forceStop);
		
		if (this.logger.isDebugEnabled()) {
			this.logger.debug("Set the forced stop to '" + forceStop + "'");
		}
		this.transmitter.propagateForceStop(forceStop);
	}
}
