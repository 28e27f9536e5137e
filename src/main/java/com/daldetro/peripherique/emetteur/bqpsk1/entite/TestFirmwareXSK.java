/*
 * Parses a HEX firmware resource from the classpath and checks that its release is "0065" and its
 * model is QPSK_FSK_36K.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.entite;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

import java.io.IOException;
import java.net.URL;

import junit.framework.TestCase;

public class TestFirmwareXSK extends TestCase {
	public void test() throws IOException, EmetteurException {
		final URL url = ClassLoader.getSystemResource("qpskFirmware/X4_QPSK_V65_.hex");
		// getFile passes the URL path to FileInputStream, so the resource must exist as a plain
		// file on disk.
		final FirmwareXSK firmwareXSK = new FirmwareXSK(url.getFile());
		assertEquals("bad firmware release", "0065", firmwareXSK.getFirmwareRelease());
		assertEquals(EnumTransmitterModel.QPSK_FSK_36K, firmwareXSK.getTransmitterModel());
}
}
