/*
 * Reads an Intel HEX firmware file line by line until the end record or end of file, checking each
 * data record and copying its bytes into a zero-filled 32 KB image. Every raw line is kept in file
 * order and handed out by blockIterator. The release string then comes from image bytes 2048 and
 * 2049 and the model from byte 2050.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.entite;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * represents hex (intel format) firmware
 */
public class FirmwareXSK {
	/**
	 * Only a line equal to this byte for byte ends parsing; any variant goes through the record
	 * checks and is rejected because its type is not 0.
	 */
	private final static byte[] LAST_HEX_BLOCK	= ":00000001FF".getBytes();
	
	private final String firmwareRelease;
	private final EnumTransmitterModel transmitterModel;
	/**
	 * Record addresses index this array directly, so they must lie in 0 to 32767.
	 */
	private final byte[] binaryFirmware = new byte[32768];
	private final List<byte[]> hexFirmwareBlockList	= new LinkedList<byte[]>();

	/**
	 * analyze hex firmware
	 */
	public FirmwareXSK(final String fileName) throws EmetteurException {
		Arrays.fill(binaryFirmware, (byte)0);
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
			boolean finished = false;
			String hexLine = null;
			while (!finished && ((hexLine = reader.readLine()) != null)) {
				final byte[] blockToken = hexLine.getBytes();
				if (Arrays.equals(blockToken, LAST_HEX_BLOCK)) {
					finished = true;
				} else {
					if (blockToken[0] != ':') {
						badBlock(blockToken);
					}
					int checkSum;
					int idx = 1;
					int byteCount = checkSum = toInteger(blockToken, idx, idx + 2);
					idx += 2;
					int firmwareIndex = toInteger(blockToken, idx, idx + 4);
					// The address adds its high and low bytes separately to the checksum; the
					// record type is always 0 here, so it adds nothing.
					checkSum = checkSum + ((firmwareIndex >> 8) & 0xFF) + (firmwareIndex & 0xFF);
					idx += 4;
					final int recordType = toInteger(blockToken, idx, idx + 2);
					if (recordType != 0) {
						badBlock(blockToken);
					}
					idx += 2;
					while (byteCount > 0) {
						final int firmwareByteValue = toInteger(blockToken, idx, idx + 2);
						binaryFirmware[firmwareIndex] = (byte) firmwareByteValue;
						checkSum += firmwareByteValue;
						firmwareIndex += 1;
						byteCount -= 1;
						idx += 2;
					}
					int controle = toInteger(blockToken, idx, idx + 2);
					// Two's complement of the low byte of the sum: ":0100000041BE" sums 0x01 +
					// 0x41 = 0x42, giving 0xBE, which matches the last field; the outer mask turns
					// a sum of 0 into 0x00, not 0x100.
					checkSum = ((~checkSum & 0xFF) + 1) & 0xFF;
					if (controle != checkSum) {
						badBlock(blockToken);
					}
				}
				// Every line, the end record included, is kept as read.
				hexFirmwareBlockList.add(blockToken);
			}
			reader.close();
		} catch (final IOException exception) {
			throw new EmetteurException("IO access error on file " + fileName,
			exception, EnumError.EMETTEUR_FILE_IO_ERROR,
			EnumMeaningLevel.VERY_HIGH, false, fileName);
		}
		// Each nibble plus 0x30 becomes one character, so bytes 0x00 and 0x65 give "0065"; unset
		// bytes give "0000".
		final byte release_H = binaryFirmware[2048];
		final byte release_L = binaryFirmware[2049];
		final StringBuilder releaseBuilder = new StringBuilder();
		releaseBuilder.append((char)(((release_H >> 4) & 0x0F) + 0x30));
		releaseBuilder.append((char)((release_H & 0x0F) + 0x30));
		releaseBuilder.append((char)(((release_L >> 4) & 0x0F) + 0x30));
		releaseBuilder.append((char)((release_L & 0x0F) + 0x30));
		firmwareRelease = releaseBuilder.toString();
		final byte transmitterModelCode = binaryFirmware[2050];
		// Any code but 1 or 2, including 0 from an unset image byte, rejects the firmware.
		switch (transmitterModelCode) {
		case 1:
			transmitterModel = EnumTransmitterModel.QPSK_FSK_36K;
			break;
		case 2:
			transmitterModel = EnumTransmitterModel.QPSK_FSK_36K_AND_FSK_38K4;
			break;
		default:
			final String message = "unknow transmiter type " + transmitterModelCode + " in firmware";
			throw new EmetteurException(message, null,
			EnumError.EMETTEUR_RUNTIME,
			EnumMeaningLevel.VERY_HIGH, false);
		}
	}

	public String getFirmwareRelease() {
		return firmwareRelease;
	}

	public EnumTransmitterModel getTransmitterModel() {
		return transmitterModel;
	}

	public Iterator<byte[]> blockIterator() {
		return hexFirmwareBlockList.iterator();
	}

	/**
	 * Reads the hex digits in [from, to) most significant first, in either case: "1A" gives 1 * 16
	 * + 10 = 26; any other character throws through badBlock.
	 */
	private int toInteger(final byte[] blockToken, final int from, final int to) throws EmetteurException {
		int result = 0;
		for (int i = from; i < to; i ++) {
			final byte byteValue = blockToken[i];
			if ((byteValue >= '0') && (byteValue <= '9')) {
				result = result * 16 + byteValue - '0';
			}
			else if ((byteValue >= 'A') && (byteValue <= 'F')) {
				result = result * 16 + byteValue - 'A' + 10;
			}
			else if ((byteValue >= 'a') && (byteValue <= 'f')) {
				result = result * 16 + byteValue - 'a' + 10;
			}
			else {
				badBlock(blockToken);
			}
		}
		return result;
	}

	/**
	 * Always throws, so parsing stops at the first bad line.
	 */
	private void badBlock(final byte[] blockToken) throws EmetteurException {
		final String message = "bad block \""+	new String(blockToken) + "\"";
		throw new EmetteurException(message, null,
				EnumError.EMETTEUR_RUNTIME,
				EnumMeaningLevel.VERY_HIGH, false);
	}

}
