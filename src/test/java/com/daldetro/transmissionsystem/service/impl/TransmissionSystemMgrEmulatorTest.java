package com.daldetro.transmissionsystem.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumModeBuffer;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.AbstractEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.network.ClientSocketHandler;
import com.daldetro.commun.technical.transport.network.ServerSocketHandler;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.modules.service.busevent.impl.BusEventMgr;
import com.daldetro.peripherique.emetteur.bfsk.service.EmetteurFSKModeFastTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.bfsk.service.EmetteurFSKModeSlowTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.bqpsk1.service.EmetteurQPSKModeFSKTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.bqpsk1.service.EmetteurQPSKModeQPSKTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;
import com.daldetro.test.simulationperipherique.emetteur.bfsk.service.EslMockFskTransmitterDeviceFacade;
import com.daldetro.transmissionsystem.service.ITransmissionSystemListener;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgrUseListener;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A label's messages reach the project's own transmitter emulator over TCP, through the real
 * TransmissionSystemMgr, its transmitter managers and the ConnexionFactory.
 */
public class TransmissionSystemMgrEmulatorTest implements ITransmissionSystemListener, ITransmissionSystemMgrUseListener {

	private final List<String> transmissionEvents = new ArrayList<String>();

	@BeforeClass
	public static void connexionFactory() throws Exception {
		final ConnexionFactory connexionFactory = new ConnexionFactory();
		connexionFactory.setRs232LibraryType("PJC");
		connexionFactory.setParallelLibraryType("RXTX");
		connexionFactory.setPremierTransportHandler(new ServerSocketHandler(new ClientSocketHandler()));
		connexionFactory.afterPropertiesSet();
	}

	private static int freePort() throws Exception {
		final ServerSocket serverSocket = new ServerSocket(0);
		final int port = serverSocket.getLocalPort();
		serverSocket.close();
		return port;
	}

	private TransmissionSystemMgr transmissionSystemMgr(final AbstractEmetteurConfigurationTO emetteurConfiguration, final int port)
			throws Exception {
		emetteurConfiguration.putSesDeviceResource(new SesDeviceResource(EnumConnectionType.TCP_CLIENT,
				EnumConnectionDriver.TCP_CLIENT, "localhost:" + port));
		emetteurConfiguration.setConfigurationEnabled(true);
		final TransmissionSystemConfigurationTO configuration = new TransmissionSystemConfigurationTO();
		configuration.addTransmitterConfiguration(emetteurConfiguration);
		final TransmissionSystemMgr transmissionSystemMgr = new TransmissionSystemMgr();
		transmissionSystemMgr.setBusEvent(new BusEventMgr());
		transmissionSystemMgr.setConfigurationMgr((IConfigurationMgr) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IConfigurationMgr.class }, (proxy, method, args) -> {
					if ("gimeTransmissionSystemConfiguration".equals(method.getName())) {
						return configuration;
					}
					throw new UnsupportedOperationException(method.getName());
				}));
		transmissionSystemMgr.setModeFastTransmissionTimeForFSK38K4Srv(EmetteurFSKModeFastTransmissionTimeSrv.getInstance());
		transmissionSystemMgr.setModeSlowTransmissionTimeForFSK38K4Srv(EmetteurFSKModeSlowTransmissionTimeSrv.getInstance());
		transmissionSystemMgr.setModeFastTransmissionTimeForFSK36KSrv(EmetteurQPSKModeFSKTransmissionTimeSrv.getInstance());
		transmissionSystemMgr.setModeSlowTransmissionTimeForQPSK36KSrv(EmetteurQPSKModeQPSKTransmissionTimeSrv.getInstance());
		transmissionSystemMgr.setUseForStateChangeListener(this);
		transmissionSystemMgr.setTransmissionSystemListener(this);
		transmissionSystemMgr.afterPropertiesSet();
		transmissionSystemMgr.demarrerService();
		return transmissionSystemMgr;
	}

	@Test
	public void fskTelegramReachesEmulator() throws Exception {
		final int port = freePort();
		final EslMockFskTransmitterDeviceFacade emulator = new EslMockFskTransmitterDeviceFacade(new SesDeviceResource(
				EnumConnectionType.TCP_SERVER, EnumConnectionDriver.TCP_SERVER, "localhost:" + port), false, false, false);
		emulator.startDevice();
		try {
			final EmetteurFSKConfigurationTO configuration = new EmetteurFSKConfigurationTO();
			configuration.setModeBuffer(EnumModeBuffer.MODE_RAPIDE);
			final TransmissionSystemMgr transmissionSystemMgr = transmissionSystemMgr(configuration, port);
			transmissionSystemMgr.debuterUtilisationPourEmission(false);
			transmissionSystemMgr.debutDeLot(EnumTransmissionType.FSK_38K4, "123", 1, true, false);
			transmissionSystemMgr.sendData("10123M".getBytes());
			transmissionSystemMgr.sendData("20ABCDS0123456789M".getBytes());
			transmissionSystemMgr.finDeLot();
			transmissionSystemMgr.terminerUtilisationPourEmission();
			assertEquals("123;;10123M;1;", emulator.pollMessage());
			assertEquals("123;ABCD;20ABCDS0123456789M;1;", emulator.pollMessage());
			assertEquals("[start AUTOMATIC, stop BATCH_END]", transmissionEvents.toString());
		} finally {
			emulator.stopDevice();
		}
	}

	@Override
	public void receptionTimeout() {
	}

	@Override
	public void transmissionStarted(final EnumTransmissionStartCause cause) {
		transmissionEvents.add("start " + cause);
	}

	@Override
	public void transmissionStopped(final EnumTransmissionStopCause cause) {
		transmissionEvents.add("stop " + cause);
	}

	@Override
	public void radioSignalPadding(final int padding) {
	}

	@Override
	public void storedDataChanged(final int storedDataSize) {
	}

	@Override
	public void sentToTransmitterDataSizeChanged(final int sentToTransmitterDataSize) {
	}

	@Override
	public void sentInRadioDataSizeChanged(final int sentInRadioDataSize) {
	}

	@Override
	public void useForControlStarted() {
	}

	@Override
	public void useForControlStopped() {
	}

	@Override
	public void useForEmissionStarted() {
	}

	@Override
	public void useForEmissionStopped() {
	}
}
