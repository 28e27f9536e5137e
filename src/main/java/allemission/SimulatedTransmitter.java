/*
 * Builds an FSK and a QPSK transmitter emulator when constructed, each bound to a
 * MockConnexionFirstSide opened on its own MOCK device resource with its own serial settings.
 * Building does not run them: startSimulatorDevice starts both, FSK first, and stopSimulatorDevice
 * stops them in the same order. The getters hand out the two resources so the code under test can
 * open the matching sides of the connexions.
 */
package allemission;

import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.test.simulationperipherique.emetteur.bfsk.service.EslMockFskTransmitterDeviceFacade;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.EslQpskTransmitterDeviceEmulatorFacade;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.ITransmistterQPSKDeviceFeedBack;
import com.daldetro.testunitaire.mock.connexion.MockConnexionFirstSide;

/**
 * The FSK and QPSK transmitter emulators, each on the first side of an in-memory connexion pair.
 * The server reaches them through the second sides, named by the MOCK device resources given
 * here.
 */
public class SimulatedTransmitter {

	/**
	 * Its system resource name also names the connexion the FSK emulator is opened on.
	 */
	private final SesDeviceResource fskSimulatorDeviceResource = new SesDeviceResource(EnumConnectionType.MOCK, EnumConnectionDriver.MOCK, "FSK");

	private final SesDeviceResource qpskSimulatorDeviceResource = new SesDeviceResource(EnumConnectionType.MOCK, EnumConnectionDriver.MOCK, "QPSK");

	private final EslMockFskTransmitterDeviceFacade fskSimulator;

	private final EslQpskTransmitterDeviceEmulatorFacade qpskSimulator;

	public SimulatedTransmitter(final EmetteurFSKConfigurationTO fskSimulatorConfiguration,
			final BufferEmetteurQPSKConfigurationTO qpskSimulatorConfiguration, final ITransmistterQPSKDeviceFeedBack feedBack)
			throws ConnexionException, EmetteurException {
		// The FSK and QPSK links take different serial settings; only the first Rs232Configuration
		// argument is the same in both.
		final ConnexionConfiguration fskConnexionConfiguration = new ConnexionConfiguration(fskSimulatorDeviceResource, new Rs232Configuration(9600,
				8, 1, 'O', 1000));
		// The FSK emulator receives only the identifier of its configuration, while the QPSK one
		// receives the whole configuration and the feedback.
		fskSimulator = new EslMockFskTransmitterDeviceFacade(fskSimulatorConfiguration.getIdentifier(), new MockConnexionFirstSide(
				fskConnexionConfiguration, fskSimulatorDeviceResource.getSystemResourceName(), fskSimulatorDeviceResource), false, false, false);
		final ConnexionConfiguration qpskConnexionConfiguration = new ConnexionConfiguration(qpskSimulatorDeviceResource, new Rs232Configuration(
				9600, 7, 1, 'E', 5000));
		// If this constructor throws, the FSK emulator already exists but is never started.
		qpskSimulator = new EslQpskTransmitterDeviceEmulatorFacade(qpskSimulatorConfiguration, new MockConnexionFirstSide(qpskConnexionConfiguration,
				qpskSimulatorDeviceResource.getSystemResourceName(), qpskSimulatorDeviceResource), feedBack);
	}

	/**
	 * If the FSK start throws, the QPSK emulator is not started.
	 */
	public void startSimulatorDevice() {
		fskSimulator.startDevice();
		qpskSimulator.startDevice();
	}

	/**
	 * An exception from the FSK stop leaves the QPSK emulator running.
	 */
	public void stopSimulatorDevice() throws EmetteurException {
		fskSimulator.stopDevice();
		qpskSimulator.stopDevice();
	}

	public SesDeviceResource getFskSimulatorDeviceResource() {
		return fskSimulatorDeviceResource;
	}

	public SesDeviceResource getQpskSimulatorDeviceResource() {
		return qpskSimulatorDeviceResource;
	}
}
