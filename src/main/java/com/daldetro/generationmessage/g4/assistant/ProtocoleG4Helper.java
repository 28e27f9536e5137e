package com.daldetro.generationmessage.g4.assistant;

import com.daldetro.commun.technical.tools.helper.HelperString;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.generationmessage.g4.entity.protocole.EnumCommandMulticastTypeG4;

public class ProtocoleG4Helper {

	/**
	 * The polynomials are in bit-reversed form because bits are shifted out least significant
	 * first; 0xA001 is the reflected CRC-16 polynomial 0x8005.
	 */
	private static final int INVERSE_POLYNOMIAL_CRC4 = 0x000c;
	private static final int INVERSE_POLYNOMIAL_CRC16 = 0x0000a001;

	/**
	 * Le nombre d'octets de la colonne contenant le CRC16.
	 */
	public static final int CRC16_SIZE = 4;

	/**
	 * Le nombre d'octets de la colonne contenant le CRC4.
	 */
	public static final int CRC4_SIZE = 1;

	private ProtocoleG4Helper() {
		super();
	}

	public static int getMax(final int[] array) {
		// An empty array returns Integer.MIN_VALUE.
		int max = Integer.MIN_VALUE;
		for (int value : array) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}

	public static String padWithZero(final String commandAsString, final String finalString) {
		return padWithChar(commandAsString, finalString, "0");
	}

	public static String padWithChar(final String commandAsString, final String finalString,
			final String paddingChar) {
		// Colons are dropped only when counting length. The returned string keeps them. Example:
		// "AB:CDE" with no suffix counts 5 characters, gets "000", and returns "AB:CDE000". An
		// empty paddingChar loops forever unless the length is already a multiple of 8.
		String cmdWithoutColons = commandAsString.replaceAll("[:]", "");
		StringBuilder zeroString = new StringBuilder("");
		while ((cmdWithoutColons.length() + zeroString.length() + finalString.length()) % 8 != 0) {
			zeroString.append(paddingChar);
		}
		return commandAsString + zeroString + finalString;
	}

	public static String padWithZero(final String commandAsString) {
		return padWithZero(commandAsString, "");
	}

	/**
	 * @param command la commande réduite de son CRC.
	 * @return le CRC4 calculé. Format [0-F].
	 */
	public static String computeCRC4(final byte[] command) {
		int crc = 0x00;
		String cmdAsHexString = new String(command);
		// The input is hex text. The CRC runs over the decoded bytes, not over the characters.
		byte[] bytes = MathUtil.fromHex(cmdAsHexString);
		for (byte element : bytes) {
			// The mask removes the sign extension of negative bytes.
			int temp = (crc ^ element) & 0x000000FF;
			for (int j = 0; j < 8; j++) { // car 8 bits contenus dans un byte
				if ((temp & 0x00000001) == 1) {
					temp = (temp >>> 1) ^ INVERSE_POLYNOMIAL_CRC4;
				} else {
					temp = temp >>> 1;
				}
			}
			crc = (crc >>> 8) ^ temp;
		}
		// Only the low 4 bits are returned, as one hex character.
		return MathUtil.toHexString(crc & 0x0000000F, CRC4_SIZE, false);
	}

	/**
	 * @param command la commande réduite de son CRC.
	 * @return le CRC calculé.
	 */
	public static String computeCRC4(final String command) {
		return computeCRC4(command.replaceAll("[:]", "").getBytes());
	}

	/**
	 * @param command la commande réduite de son CRC.
	 * @return le CRC calculé.
	 */
	public static String computeCRC16(final String command) {
		return computeCRC16(command.replaceAll("[:]", "").getBytes());
	}

	/**
	 * @param command la commande réduite de son CRC.
	 * @return le CRC16 calculé. Format [0000-FFFF].
	 */
	public static String computeCRC16(byte[] command) {
		int crc = 0x00;
		String cmdAsHexString = new String(command);
		byte[] bytes = MathUtil.fromHex(cmdAsHexString);
		for (byte element : bytes) {
			int temp = (crc ^ element) & 0x000000FF;
			for (int j = 0; j < 8; j++) { // car 8 bits contenus dans un byte
				if ((temp & 0x00000001) == 1) {
					temp = (temp >>> 1) ^ INVERSE_POLYNOMIAL_CRC16;
				} else {
					temp = temp >>> 1;
				}
			}
			crc = (crc >>> 8) ^ temp;
			// Keeps the running value to 16 bits between bytes.
			crc = crc & 0x0000FFFF; // ne garder que 16 bits
		}
		return MathUtil.toHexString(crc, CRC16_SIZE, false);
	}

	/**
	 * @param multicastTypeG4 le type de multicast
	 * @param address l'adresse
	 * @param command la commande à traiter.
	 * @return la commande complétée en longueur et munie de son CRC.
	 */
	public static String generateMulticatCommandForOneMessage(final EnumCommandMulticastTypeG4 multicastTypeG4,
			final String address, final String command) {

		// The colon stays in the returned command but is left out of every length and CRC
		// calculation.
		String commandHeader = address + ":" + multicastTypeG4.getMulticastTypeAsHexString() + command;

		String padding = HelperString.copyString("0", MathUtil.computeNextModulo8(commandHeader.replace(":", "")
				.length() + CRC16_SIZE) - commandHeader.replace(":", "").length() - CRC16_SIZE);
		// The CRC covers the header plus the padding. The 4 CRC characters are appended last and
		// are counted in the padded length.
		return commandHeader + padding + computeCRC16(commandHeader.replace(":", "") + padding);
	}

	/**
	 * Calcule la taille des données complétée pour que la taille totale soit un multiple de 8.
	 *
	 * @param shelfLabelSize la taille de la partie étiquette
	 * @param dataSize la taille des données
	 * @return la taille des données avec padding
	 */
	public static int calculDataSizeWithPadding(final int shelfLabelSize, final int dataSize) {
		return MathUtil.computeNextModulo8(shelfLabelSize + dataSize) - shelfLabelSize;
	}

}
