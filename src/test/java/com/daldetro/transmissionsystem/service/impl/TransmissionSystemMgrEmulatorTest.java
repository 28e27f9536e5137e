/*
 * Runs a real TransmissionSystemMgr against transmitter emulators on free local TCP ports.
 * transmissionSystemMgr() wires each manager by hand: a TCP client resource aimed at the emulator,
 * a configuration manager proxy that answers only gimeTransmissionSystemConfiguration, the
 * transmission time services, and this test as both listeners; then it starts the service. The
 * shared ConnexionFactory is set up once before any manager is built. Tests follow the order begin
 * use, begin batch, send data, end batch, end use, then read what the emulator received.
 * transmissionStarted and transmissionStopped record their causes in transmissionEvents, which
 * tests compare as a string.
 */
package com.daldetro.transmissionsystem.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumModeBuffer;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.AbstractEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte.BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EnumTypeEtatFonctionnementEmetteur;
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
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.EslMockQpskTransmitterDevice;
import com.daldetro.transmissionsystem.service.ITransmissionSystemListener;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgrUseListener;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A label's messages reach the project's own transmitter emulator over TCP, and the FSK
 * transmitter is controlled, through the real TransmissionSystemMgr, its transmitter managers and
 * the ConnexionFactory.
 */
public class TransmissionSystemMgrEmulatorTest implements ITransmissionSystemListener, ITransmissionSystemMgrUseListener {

	/**
	 * JUnit makes a new instance for each test, so each test starts from an empty list.
	 */
	private final List<String> transmissionEvents = new ArrayList<String>();

	@BeforeClass
	public static void connexionFactory() throws Exception {
		final ConnexionFactory connexionFactory = new ConnexionFactory();
		connexionFactory.setRs232LibraryType("PJC");
		connexionFactory.setParallelLibraryType("RXTX");
		// The handler chain starts with a server socket handler wrapping a client socket handler.
		connexionFactory.setPremierTransportHandler(new ServerSocketHandler(new ClientSocketHandler()));
		// Called by hand, since no Spring context builds the factory here.
		connexionFactory.afterPropertiesSet();
	}

	private TransmissionSystemMgr transmissionSystemMgr(final AbstractEmetteurConfigurationTO emetteurConfiguration, final int port)
			throws Exception {
		// The manager connects as a TCP client to the port on which the emulator listens as a TCP
		// server.
		emetteurConfiguration.putSesDeviceResource(new SesDeviceResource(EnumConnectionType.TCP_CLIENT,
				EnumConnectionDriver.TCP_CLIENT, "localhost:" + port));
		// Enabled, so that the manager takes this transmitter into use.
		emetteurConfiguration.setConfigurationEnabled(true);
		final TransmissionSystemConfigurationTO configuration = new TransmissionSystemConfigurationTO();
		configuration.addTransmitterConfiguration(emetteurConfiguration);
		final TransmissionSystemMgr transmissionSystemMgr = new TransmissionSystemMgr();
		transmissionSystemMgr.setBusEvent(new BusEventMgr());
		transmissionSystemMgr.setConfigurationMgr((IConfigurationMgr) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IConfigurationMgr.class }, (proxy, method, args) -> {
					if ("gimeTransmissionSystemConfiguration".equals(method.getName())) {
						// The same object on each call, so changes a test makes to the transmitter
						// configuration afterwards are seen by the manager.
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
		// Initialised after all setters and before demarrerService, in Spring's order.
		transmissionSystemMgr.afterPropertiesSet();
		transmissionSystemMgr.demarrerService();
		// the labels need up to 70 s between two batches: the last one ended long ago
		final Field previousTransmissionEndTime = TransmissionSystemMgr.class.getDeclaredField("previousTransmissionEndTime");
		previousTransmissionEndTime.setAccessible(true);
		// Zero sets the last end at the epoch, so the wait between batches has long passed and the
		// first batch is sent at once.
		previousTransmissionEndTime.setLong(transmissionSystemMgr, 0L);
		return transmissionSystemMgr;
	}

	@Test
	public void fskTelegramReachesEmulator() throws Exception {
		// A new port per test, so that emulators of different tests never share one.
		final int port = TransmitterEmulators.freePort();
		final EslMockFskTransmitterDeviceFacade emulator = fskEmulator(port);
		emulator.startDevice();
		try {
			final TransmissionSystemMgr transmissionSystemMgr = fskTransmissionSystemMgr(port);
			transmissionSystemMgr.debuterUtilisationPourEmission(false);
			transmissionSystemMgr.debutDeLot(EnumTransmissionType.FSK_38K4, "123", 1, true, false);
			transmissionSystemMgr.sendData("10123M".getBytes());
			transmissionSystemMgr.sendData("20ABCDS0123456789M".getBytes());
			transmissionSystemMgr.finDeLot();
			transmissionSystemMgr.terminerUtilisationPourEmission();
			// Drains every telegram the emulator holds, including the test telegrams of the start
			// of use.
			final List<String> messages = pollMessages(emulator);
			// the test telegrams of the start of use come first
			assertEquals(Arrays.asList("123;;10123M;1;", "123;ABCD;20ABCDS0123456789M;1;"),
					messages.subList(messages.size() - 2, messages.size()));
			// An AUTOMATIC start and a BATCH_END stop; the QPSK batch, started by
			// startTransmission, gives REQUESTED.
			assertEquals("[start AUTOMATIC, stop BATCH_END]", transmissionEvents.toString());
		} finally {
			emulator.stopDevice();
		}
	}

	/**
	 * A use that the transmitter refused ends on the error path. The transmitter is then given
	 * another identifier, and the next use must send its batch through that transmitter alone.
	 */
	@Test
	public void aUseAfterARefusedOneGoesThroughTheNewTransmitterOnly() throws Exception {
		final int port = TransmitterEmulators.freePort();
		final EslMockFskTransmitterDeviceFacade emulator = fskEmulator(port);
		// Transmitter 1 reports a bad status, so the first start of use is refused.
		emulator.setTransmitter1StatusOk(false);
		emulator.startDevice();
		try {
			final EmetteurFSKConfigurationTO configuration = new EmetteurFSKConfigurationTO();
			configuration.setModeBuffer(EnumModeBuffer.MODE_RAPIDE);
			final TransmissionSystemMgr transmissionSystemMgr = transmissionSystemMgr(configuration, port);
			try {
				transmissionSystemMgr.debuterUtilisationPourEmission(false);
				fail("the transmitter reports an error");
			} catch (final TransmissionSystemException expected) {
				// the use ended on the error path
			}
			emulator.setTransmitter1StatusOk(true);
			// Changed on the object the proxy returns, so the next start of use finds the
			// transmitter under its new identifier.
			configuration.setIdentifier(configuration.getIdentifier() + 1);
			// Transmitter 1 reports a good status again, so this start of use must succeed.
			transmissionSystemMgr.debuterUtilisationPourEmission(false);
			transmissionSystemMgr.debutDeLot(EnumTransmissionType.FSK_38K4, "123", 1, true, false);
			transmissionSystemMgr.sendData("10123M".getBytes());
			transmissionSystemMgr.finDeLot();
			transmissionSystemMgr.terminerUtilisationPourEmission();
			final List<String> messages = pollMessages(emulator);
			// Only the last telegram is checked: the test telegrams of the start of use come
			// before it.
			assertEquals("123;;10123M;1;", messages.get(messages.size() - 1));
		} finally {
			emulator.stopDevice();
		}
	}

	/**
	 * Transmitter control on the FSK transmitter: state, continuous carrier, a raw message on one
	 * loop, configuration check.
	 */
	@Test
	public void fskTransmitterControl() throws Exception {
		final int port = TransmitterEmulators.freePort();
		final EslMockFskTransmitterDeviceFacade emulator = fskEmulator(port);
		emulator.startDevice();
		try {
			final TransmissionSystemMgr transmissionSystemMgr = fskTransmissionSystemMgr(port);
			// Control use rather than emission use; the state must read CONTROLE until
			// terminerUtilisationPourControle puts it back to ATTENTE.
			transmissionSystemMgr.debuterUtilisationPourControle();
			assertEquals(EnumTypeEtatFonctionnementEmetteur.CONTROLE, transmissionSystemMgr.donnerEtatTypefonctionnementEmetteur());
			assertTrue(transmissionSystemMgr.lireEtat());
			assertTrue(transmissionSystemMgr.gimeTransmissionSystemState().isStateOk());
			assertTrue(transmissionSystemMgr.demarrerEmissionContinue(0, 1, EnumTransmissionType.FSK_38K4));
			assertTrue(transmissionSystemMgr.arreterEmissionContinue(0, 0));
			// outside a batch: the message makes its own
			assertTrue(transmissionSystemMgr.emettreMessageSurBoucle(EnumTransmissionType.FSK_38K4, "123", 1, "10123M"));
			transmissionSystemMgr.validerConfigBuffer();
			transmissionSystemMgr.terminerUtilisationPourControle();
			assertEquals(EnumTypeEtatFonctionnementEmetteur.ATTENTE, transmissionSystemMgr.donnerEtatTypefonctionnementEmetteur());
			final List<String> messages = pollMessages(emulator);
			// the emulator takes the other antenna at each telegram, the continuous carrier aside
			assertTrue(messages.toString(), messages.contains("123;;10123M;1;") || messages.contains("123;;10123M;2;"));
		} finally {
			emulator.stopDevice();
		}
	}

	@Test
	public void qpskDataReachesEmulator() throws Exception {
		// One transmitter to manage, and no check of the transmission types.
		final BufferEmetteurQPSKConfigurationTO configuration = new BufferEmetteurQPSKConfigurationTO();
		configuration.setNombreEmetteurAGerer(1);
		qpskBatchReachesEmulator(configuration, "LABEL-MESSAGE-0123456789", null);
	}

	/**
	 * The emulator speaks the QPSK/FSK 36K side of the protocol, so the mixed transmitter sends a
	 * batch of that type.
	 */
	@Test
	public void mixedTransmitterDataReachesEmulator() throws Exception {
		final BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO configuration = new BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO();
		configuration.setNombreEmetteurAGerer(1);
		// The mixed transmitter must give both FSK 38K4 and QPSK/FSK 36K once in use.
		qpskBatchReachesEmulator(configuration, "MIXED-LABEL-MESSAGE-0123456789",
				EnumSet.of(EnumTransmissionType.FSK_38K4, EnumTransmissionType.QPSK_FSK_36K));
	}

	/**
	 * Sends a QPSK/FSK 36K batch of one label message through a transmitter of the configuration to
	 * the QPSK emulator, which must receive it.
	 * 
	 * @param transmissionTypes
	 *            the transmission types the transmitter must give once in use, null for no check
	 */
	private void qpskBatchReachesEmulator(final AbstractEmetteurConfigurationTO configuration, final String labelMessage,
			final Set<EnumTransmissionType> transmissionTypes) throws Exception {
		final int port = TransmitterEmulators.freePort();
		// Collects the raw bytes the QPSK emulator received; ISO-8859-1 turns each byte into one
		// char, so the ASCII label message can be found as it was sent.
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		final EslMockQpskTransmitterDevice emulator = TransmitterEmulators.qpskEmulator(port, received);
		emulator.startDevice();
		try {
			final TransmissionSystemMgr transmissionSystemMgr = transmissionSystemMgr(configuration, port);
			transmissionSystemMgr.debuterUtilisationPourEmission(false);
			if (transmissionTypes != null) {
				assertEquals(transmissionTypes, transmissionSystemMgr.gimeTransmissionTypeSet());
			}
			transmissionSystemMgr.debutDeLot(EnumTransmissionType.QPSK_FSK_36K, "123", 1, false, false);
			transmissionSystemMgr.sendData(labelMessage.getBytes());
			// Started explicitly, which the events list records as a REQUESTED start.
			transmissionSystemMgr.startTransmission();
			transmissionSystemMgr.finDeLot();
			transmissionSystemMgr.terminerUtilisationPourEmission();
			// Checked after the use ends, so the emulator has had the whole batch.
			assertTrue(received.toString("ISO-8859-1").contains(labelMessage));
			assertEquals("[start REQUESTED, stop BATCH_END]", transmissionEvents.toString());
		} finally {
			emulator.stopDevice();
		}
	}

	/**
	 * @return the transmission system of an FSK transmitter in fast buffer mode on the port
	 */
	private TransmissionSystemMgr fskTransmissionSystemMgr(final int port) throws Exception {
		final EmetteurFSKConfigurationTO configuration = new EmetteurFSKConfigurationTO();
		configuration.setModeBuffer(EnumModeBuffer.MODE_RAPIDE);
		return transmissionSystemMgr(configuration, port);
	}

	private static EslMockFskTransmitterDeviceFacade fskEmulator(final int port) throws Exception {
		// The emulator listens as a TCP server on the given port.
		final EslMockFskTransmitterDeviceFacade emulator = new EslMockFskTransmitterDeviceFacade(new SesDeviceResource(
				EnumConnectionType.TCP_SERVER, EnumConnectionDriver.TCP_SERVER, "localhost:" + port), false, false, false);
		// Waits on the port right after construction, so a manager built afterwards can connect.
		TransmitterEmulators.awaitListening(port);
		return emulator;
	}

	/**
	 * @return the telegrams the FSK emulator received, oldest first
	 */
	private static List<String> pollMessages(final EslMockFskTransmitterDeviceFacade emulator) {
		final List<String> messages = new ArrayList<String>();
		String message;
		// pollMessage gives null once the queue is empty, which ends the drain.
		while ((message = emulator.pollMessage()) != null) {
			messages.add(message);
		}
		return messages;
	}

	/**
	 * The listener callbacks that the tests do not check are left empty.
	 */
	@Override
	public void receptionTimeout() {
	}

	@Override
	public void transmissionStarted(final EnumTransmissionStartCause cause) {
		// Each start cause is recorded in call order for the comparison at the end of a test.
		transmissionEvents.add("start " + cause);
	}

	@Override
	public void transmissionStopped(final EnumTransmissionStopCause cause) {
		// Each stop cause is recorded after the start cause of its batch.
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
