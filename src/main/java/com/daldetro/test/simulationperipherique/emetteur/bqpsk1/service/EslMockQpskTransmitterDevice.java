/*
 * Simulated QPSK transmitter that runs over a serial line. The constructor turns the connection's
 * RS-232 baud rate into a QPSK configuration. It then hands that configuration, the connection and
 * itself as feedback receiver to EslQpskTransmitterDeviceEmulatorFacade, which runs the emulator
 * thread. Start, stop and deaf-mode calls are forwarded to that facade. The feedback callbacks and
 * endTransmission have no effect, and isInTransmission always returns false.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.EnumTransmitterQPSKBaudRate;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.test.simulationperipherique.emetteur.service.AbstractEslMockTransmitterDevice;

/**
 * implementation logicielle du protocole
 *
 */
public class EslMockQpskTransmitterDevice extends AbstractEslMockTransmitterDevice implements
		ITransmistterQPSKDeviceFeedBack, IESLMockQpskTransmitterEmulationObservAndControl {
	private final EslQpskTransmitterDeviceEmulatorFacade deviceEmulator;

	/**
	 * @throws EmetteurException 
	 */
	public EslMockQpskTransmitterDevice(final int identifier, final ISesConnexion connexion)
			throws EmetteurException {
		super(EnumTransmitterModel.QPSK_FSK_36K_AND_FSK_38K4, identifier);
		BufferEmetteurQPSKConfigurationTO configurationQPSK = new BufferEmetteurQPSKConfigurationTO();
		// The connection must carry an Rs232Configuration; any other configuration type makes this
		// cast throw ClassCastException.
		Rs232Configuration rs232Configuration = (Rs232Configuration) connexion.getConfiguration();
		int baudRate = rs232Configuration.getBaudRate();
		// The enum constant is looked up by name, so a rate of 9600 selects _9600; a rate with no
		// matching constant makes valueOf throw IllegalArgumentException.
		EnumTransmitterQPSKBaudRate baudRateEnumQPSK = EnumTransmitterQPSKBaudRate.valueOf("_" + baudRate);
		configurationQPSK.setBaudRate(baudRateEnumQPSK);
		configurationQPSK.setChampFort(false);
		configurationQPSK.setConfigurationEnabled(true);
		configurationQPSK.setIdentifier(0);

		// Passing this as feedback routes the emulator thread's error reports to the callbacks
		// below, which do nothing.
		deviceEmulator = new EslQpskTransmitterDeviceEmulatorFacade(configurationQPSK, connexion, this);
	}

	@Override
	public void startDevice() {
		deviceEmulator.startDevice();
	}

	@Override
	public void stopDevice() throws ConnexionException, EmetteurException {
		deviceEmulator.stopDevice();
	}

	@Override
	public void arretErreurConnexion(ConnexionException exception) {
	}

	@Override
	public void erreurCompteurPacquetPc(int numeroPaquetPcRecu,
			int numeroPaquetPcAttendu) {
	}

	@Override
	public void mauvaisCaractereRecu(String paramText, int caractere) {
	}

	@Override
	public void nonConcerneParRequete(int adresseDestinataire) {
	}

	@Override
	public void timeout() {
	}

	@Override
	public boolean isInTransmission() {
		return false;
	}

	@Override
	public void endTransmission() {
	}


	@Override
	public void setDeafMode(boolean deafMode) {
		deviceEmulator.setDeafMode(deafMode);
	}

	@Override
	public boolean isDeafMode() {
		return deviceEmulator.isDeafMode();
	}

}
