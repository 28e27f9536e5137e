/*
 * Decodes RF status responses of type 0x31, or of type 0x41 for the mixed form, which carries a
 * fourth status byte. The public decode picks the mode from the session header type, and the
 * private decode then uses the payload size to choose between a single status for the sender and a
 * list of per-transmitter entries. Both paths read the leading fields with
 * readEnteteNumeroPaquetCheckSumPC and store a StatusRFReponseDataBQPSK1 in the session. In the
 * list path that object is stored only when every entry decodes.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusRFReponseDataBQPSK1;

import org.apache.log4j.Logger;

/**
 * Reponse au status rf.
 * 
 */
public class StatusRfReponseBQPSK1 extends AbstractReponseDataDecoderBQPSK1 {

	private static final Logger LOGGER = Logger.getLogger(StatusRfReponseBQPSK1.class);

	private static final int REPONSE_TYPE_STATUS_RF = 0x31;
	private static final int REPONSE_TYPE_STATUS_RF_MIXTE = 0x41;

	@Override
	public boolean decode(final byte[] dataByte, final byte[] frame) throws ReponseException {
		boolean decoded;
		final PaquetReponseEnteteDataBQPSK1 paquetData = session
				.getPaquetEnteteData();
		final int typeDePaquet = paquetData.getTypeDePaquet();
		if (typeDePaquet == REPONSE_TYPE_STATUS_RF) {
			decoded = decode(dataByte, frame, paquetData, false);
		} else if (typeDePaquet == REPONSE_TYPE_STATUS_RF_MIXTE) {
			decoded = decode(dataByte, frame, paquetData, true);
		} else {
			decoded = false;
		}

		if (LOGGER.isDebugEnabled()) {
			if (decoded) {
				LOGGER.debug("is RF status response");
			} else {
				LOGGER.debug("is not RF status response");
			}
		}
		return decoded;
	}

	private boolean decode(final byte[] dataByte, final byte[] frame,
			final PaquetReponseEnteteDataBQPSK1 paquetData,
			final boolean mixteMode) throws ReponseException {
		boolean decoded = false;

		// The read position is reset on the payload even when its size matches neither form and
		// false is returned.
		setFrame(dataByte);
		// The single form is 5 bytes, or 6 in mixed mode. Otherwise the payload must be 2 bytes
		// plus a whole number of 4-byte entries (5 in mixed mode): a normal 10-byte payload gives
		// (10 - 2) / 4 = 2 entries, and a normal 6-byte payload gives one entry.
		if (dataByte.length == (mixteMode ? 0x06 : 0x05)) {
			singleStatus(paquetData, mixteMode, frame);
			decoded = true;
		} else if (dataByte.length >= (2 + (mixteMode ? 0x05 : 0x04))
				&& ((dataByte.length - 2) % (mixteMode ? 0x05 : 0x04)) == 0) {
			decoded = multipleStatus(dataByte.length, paquetData, mixteMode,
					frame);
		}
		return decoded;
	}

	private boolean multipleStatus(final int paquetByteLength,
			final PaquetReponseEnteteDataBQPSK1 paquetData,
			final boolean mixteMode, final byte[] frame)
			throws ReponseException {
		boolean decoded;
		readEnteteNumeroPaquetCheckSumPC();
		final StatusRFReponseDataBQPSK1 statusRfData = new StatusRFReponseDataBQPSK1(
				paquetData.getAdresseExpediteur(), numeroPaquetPC,
				checkSumPaquetPC, frame);
		decoded = true;
		final int numberOfEntry = (paquetByteLength - 2) / (mixteMode ? 0x05 : 0x04);
		// Stops at the first malformed entry, and the partly filled data object is then dropped
		// instead of being stored.
		for (int indexEmetteur = 0; decoded && (indexEmetteur < numberOfEntry); indexEmetteur++) {
			decoded = oneStatusOfMultipleStatus(mixteMode, statusRfData);
		}
		if (decoded) {
			session.setReponseData(statusRfData);
		}
		return decoded;
	}

	private boolean oneStatusOfMultipleStatus(final boolean mixteMode,
											  final StatusRFReponseDataBQPSK1 statusRfData) throws ReponseException {
		// Each entry is a transmitter address followed by three status bytes, plus a fourth in
		// mixed mode; the tests below treat -1 from readNullableIntFrom1Byte as an absent value.
		final int adresseEmetteur = readByte();
		final int status1RF = readNullableIntFrom1Byte();
		final int status2RF = readNullableIntFrom1Byte();
		final int status3RF = readNullableIntFrom1Byte();
		int status4RF;
		boolean decoded = true;
		if (mixteMode) {
			status4RF = readNullableIntFrom1Byte();
		} else {
			// -1 marks the missing fourth byte outside mixed mode, in the same way as an absent
			// nullable byte.
			status4RF = -1;
		}
		// If all three are absent, only the address is recorded; if all three are present, the
		// full status is recorded; any mix fails the entry and so the whole response. The fourth
		// byte is not part of this test.
		if ((status1RF == -1) && (status2RF == -1) && (status3RF == -1)) {
			statusRfData.add(adresseEmetteur);

		} else if ((status1RF != -1) && (status2RF != -1) && (status3RF != -1)) {
			statusRfData.add(status1RF, status2RF, status3RF, status4RF,
					adresseEmetteur);
		} else {
			decoded = false;
		}
		return decoded;
	}

	private void singleStatus(final PaquetReponseEnteteDataBQPSK1 paquetData,
							  final boolean mixteMode, final byte[] frame) throws ReponseException {
		readEnteteNumeroPaquetCheckSumPC();
		// The single form reads its three status bytes with readByte rather than the nullable
		// reader; only the mixed-mode fourth byte uses the nullable one.
		final int status1RF = readByte();
		final int status2RF = readByte();
		final int status3RF = readByte();
		int status4RF;
		if (mixteMode) {
			status4RF = readNullableIntFrom1Byte();
		} else {
			status4RF = -1;
		}
		final StatusRFReponseDataBQPSK1 statusRfData = new StatusRFReponseDataBQPSK1(
				paquetData.getAdresseExpediteur(), numeroPaquetPC,
				checkSumPaquetPC, frame, status1RF,
				status2RF, status3RF, status4RF);

		session.setReponseData(statusRfData);
	}
}
