package com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

/**
 * The frames of the FSK transmitter link: STX, payload, ETX and the XOR of the payload, each frame
 * acknowledged by ACK or refused by NAK, a received frame tried three times at most.
 */
public class EslTransmitterDeviceFrameTest {

	private static final int STX = 2;
	private static final int ETX = 3;
	private static final int ENQ = 5;
	private static final int ACK = 6;
	private static final int NAK = 21;

	/** what the transmitter writes on the link, in order; -1 once it has nothing more */
	private final LinkedList<Integer> fromTransmitter = new LinkedList<Integer>();

	private final List<Integer> toTransmitter = new ArrayList<Integer>();

	private EslTransmitterDevice connectedDevice() throws Exception {
		final ISesConnexion link = (ISesConnexion) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ISesConnexion.class }, (proxy, method, args) -> {
					if ("read".equals(method.getName())) {
						return fromTransmitter.isEmpty() ? Integer.valueOf(-1) : fromTransmitter.removeFirst();
					} else if ("write".equals(method.getName())) {
						toTransmitter.add((Integer) args[0]);
					} else if ("getConfiguration".equals(method.getName())) {
						return new Rs232Configuration(9600, 8, 1, 'O', 10);
					}
					return null;
				});
		final EslTransmitterDevice device = new EslTransmitterDevice();
		device.setParameters(link, new EmetteurFSKConfigurationTO());
		fromTransmitter.add(ACK);
		device.connectToDevice();
		return device;
	}

	private void transmitterAnswers(final Integer... bytes) {
		fromTransmitter.addAll(Arrays.asList(bytes));
	}

	@Test
	public void statusFrameWithBadChecksumIsRefusedThenTakenAgain() throws Exception {
		final EslTransmitterDevice device = connectedDevice();
		// the request is acknowledged; the status answer comes first with a wrong checksum
		transmitterAnswers(ACK, STX, 0x91, 0x30, 0x31, ETX, 0x91, STX, 0x91, 0x30, 0x31, ETX, 0x91 ^ 0x30 ^ 0x31);
		assertTrue(device.readStatus());
		assertTrue(device.getStatus().statusMemoryEmpty);
		assertEquals(Arrays.asList(ENQ, STX, 0x90, 0xA0, ETX, 0x90 ^ 0xA0, NAK, ACK), toTransmitter);
	}

	@Test
	public void frameNotAcknowledgedOrThreeTimesWrongFails() throws Exception {
		final EslTransmitterDevice device = connectedDevice();
		transmitterAnswers(NAK);
		try {
			device.readStatus();
			fail("request refused by the transmitter");
		} catch (EmetteurException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("send frame failed"));
		}
		toTransmitter.clear();
		transmitterAnswers(ACK);
		for (int attempt = 0; attempt < 3; attempt++) {
			transmitterAnswers(STX, 0x91, 0x30, 0x31, ETX, 0);
		}
		try {
			device.readStatus();
			fail("three answers with a wrong checksum");
		} catch (EmetteurException expected) {
			assertEquals("get frame failed", expected.getMessage());
		}
		assertEquals(Arrays.asList(NAK, NAK, NAK), toTransmitter.subList(toTransmitter.size() - 3, toTransmitter.size()));
	}

	@Test
	public void telegramAfterFailedTestTelegramKeepsSlowMode() throws Exception {
		final EslTransmitterDevice device = connectedDevice();
		// the memory clearing before the test telegram is refused
		transmitterAnswers(NAK);
		try {
			device.sendTestTelegram();
			fail("memory clearing refused by the transmitter");
		} catch (EmetteurException expected) {
			assertEquals("putTelegram failed: failed clear memory", expected.getMessage());
		}
		toTransmitter.clear();
		transmitterAnswers(ACK, STX, 0x91, 0x30, 0x31, ETX, 0x91 ^ 0x30 ^ 0x31, ACK);
		device.putTelegram(new ArrayList<Integer>(Arrays.asList((int) '1', (int) '0', (int) 'M')));
		// load code, last block, start, slow mode, the telegram, stop, end; the checksum left out
		assertEquals(Arrays.asList(STX, 0x80, 0xFF, (int) 'T', (int) 'L', (int) '1', (int) '0', (int) 'M', (int) 'M', (int) '*', ETX),
				toTransmitter.subList(toTransmitter.size() - 12, toTransmitter.size() - 1));
	}
}
