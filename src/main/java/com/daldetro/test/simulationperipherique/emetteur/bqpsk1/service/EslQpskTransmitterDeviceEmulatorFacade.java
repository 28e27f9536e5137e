/*
 * Wraps a TransmitterQPSKDeviceEmulatorThread behind a small API and turns its failures into
 * EmetteurException. One constructor opens its own serial connection from a device resource; the
 * other takes an existing connection. Both go through initialize, which creates the thread
 * (opening the port) and copies the buffer-mode flag from the configuration into it. startDevice
 * must follow construction, and stopDevice blocks until the thread has closed the port.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service;

import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.IConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

public class EslQpskTransmitterDeviceEmulatorFacade {

	private TransmitterQPSKDeviceEmulatorThread deviceEmulator;

	/**
	 * @param sesDeviceResource
	 * @throws EmetteurException
	 */
	public EslQpskTransmitterDeviceEmulatorFacade(SesDeviceResource sesDeviceResource,
			BufferEmetteurQPSKConfigurationTO configurationQPSK, ITransmistterQPSKDeviceFeedBack feedBack)
			throws EmetteurException {
		super();
		try {
			final int timeout = 5000;
			// The line settings are fixed values (9600, 7, 1, 'E') with a timeout of 5000,
			// whatever the resource is.
			Rs232Configuration connexionConfiguration = new Rs232Configuration(9600, 7, 1, 'E', timeout);
			ConnexionConfiguration configuration = new ConnexionConfiguration(sesDeviceResource,
					connexionConfiguration);
			IConnexionFactory connexionFactory = ConnexionFactory.getInstance();
			ISesConnexion connexion = connexionFactory.createConnection(configuration);
			initialize(configurationQPSK, connexion, feedBack);
		} catch (Exception exception) {
			// Any failure while building the connection or the thread, checked or unchecked, is
			// rethrown as EMETTEUR_RUNTIME with HIGH meaning level.
			throw new EmetteurException(exception.getMessage(), exception, EnumError.EMETTEUR_RUNTIME,
					EnumMeaningLevel.HIGH, false);
		}
	}

	public EslQpskTransmitterDeviceEmulatorFacade(BufferEmetteurQPSKConfigurationTO configurationQPSK,
			ISesConnexion connexion, ITransmistterQPSKDeviceFeedBack feedBack) throws EmetteurException {
		try {
			initialize(configurationQPSK, connexion, feedBack);
		} catch (Exception exception) {
			throw new EmetteurException(exception.getMessage(), exception, EnumError.EMETTEUR_RUNTIME,
					EnumMeaningLevel.HIGH, false);
		}
	}

	private void initialize(BufferEmetteurQPSKConfigurationTO configurationQPSK, ISesConnexion connexion,
			ITransmistterQPSKDeviceFeedBack feedBack) throws ConnexionException {
		deviceEmulator = new TransmitterQPSKDeviceEmulatorThread(connexion, feedBack);
		configure(configurationQPSK);
	}

	/**
	 * Only isModeBuffer is read from the configuration; its other fields never reach the emulator.
	 */
	private final void configure(BufferEmetteurQPSKConfigurationTO configurationQPSK) {
		deviceEmulator.setModeBuffer(configurationQPSK.isModeBuffer());
	}

	public void startDevice() {
		deviceEmulator.startDevice();
	}
	
	public void stopDevice() throws EmetteurException {
		try {
			deviceEmulator.stopDevice();
		} catch (ConnexionException exception) {
			// Connection errors during stop keep their own error code and recoverable flag but are
			// reported at LOW meaning level.
			throw new EmetteurException(exception.getMessage(), exception, exception.getErrorCode(),
					EnumMeaningLevel.LOW, exception.isRecoverable());
		}
	}

	public void setDeafMode(boolean deafMode) {
		deviceEmulator.setDeafMode(deafMode);
	}

	public boolean isDeafMode() {
		return deviceEmulator.isDeafMode();
	}
}
