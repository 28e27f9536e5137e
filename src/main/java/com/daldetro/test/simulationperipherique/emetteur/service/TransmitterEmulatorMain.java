package com.daldetro.test.simulationperipherique.emetteur.service;

import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumLibraryType;
import com.daldetro.commun.technical.transport.network.ServerSocketHandler;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.test.simulationperipherique.emetteur.bfsk.service.EslMockFskTransmitterDeviceFacade;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.EslMockQpskTransmitterDevice;

/**
 * Starts a transmitter emulator that listens on a TCP port of this machine, in place of the
 * device: FSK for the FSK 38K4 transmitter, QPSK for the QPSK/FSK 36K and the mixed transmitters.
 * The server reaches it with transmitter.connection.type=TCP_CLIENT,
 * transmitter.connection.driver=TCP_CLIENT and transmitter.connection.systemresourcename=localhost:port.
 * <p>
 * usage: TransmitterEmulatorMain FSK|QPSK port
 */
public final class TransmitterEmulatorMain {

	private TransmitterEmulatorMain() {
	}

	public static void main(final String[] args) throws Exception {
		final SesDeviceResource sesDeviceResource = new SesDeviceResource(EnumConnectionType.TCP_SERVER,
				EnumConnectionDriver.TCP_SERVER, "localhost:" + args[1]);
		final ConnexionFactory connexionFactory = new ConnexionFactory();
		connexionFactory.setRs232LibraryType(EnumLibraryType.PJC.name());
		connexionFactory.setParallelLibraryType(EnumLibraryType.RXTX.name());
		connexionFactory.setPremierTransportHandler(new ServerSocketHandler());
		connexionFactory.afterPropertiesSet();
		final AbstractEslMockTransmitterDevice emulator;
		if ("FSK".equals(args[0])) {
			emulator = new EslMockFskTransmitterDeviceFacade(sesDeviceResource, false, true, false);
		} else {
			emulator = new EslMockQpskTransmitterDevice(0, connexionFactory.createConnection(new ConnexionConfiguration(
					sesDeviceResource, new Rs232Configuration(9600, 7, 1, 'E', 5000))));
		}
		emulator.setMessageForLogEnabled(true);
		emulator.startDevice();
		System.out.println(args[0] + " transmitter emulator listening on port " + args[1]);
		// the messages of the telegrams received, as eeg;address;message;antenna;
		while (true) {
			String message;
			while ((message = emulator.pollMessageForLog()) != null) {
				System.out.println(message);
			}
			Thread.sleep(1000);
		}
	}
}
