package com.daldetro.commun.technical.tools.helper;

/**
 * Readable forms of ASCII codes, for logs of the device links: control codes by their mnemonic.
 */
public final class HelperAsciiCode {

	private static final String[] CONTROL_MNEMONICS = { "NUL", "SOH", "STX", "ETX", "EOT", "ENQ", "ACK", "BEL",
			"BS", "HT", "LF", "VT", "FF", "CR", "SO", "SI", "DLE", "DC1", "DC2", "DC3", "DC4", "NAK", "SYN", "ETB",
			"CAN", "EM", "SUB", "ESC", "FS", "GS", "RS", "US" };

	private static final int DEL = 0x7F;

	private HelperAsciiCode() {
		super();
	}

	/**
	 * A control code gives its mnemonic ("ACK" for 6, "DEL" for 0x7F), a printable code its character
	 * between quotes, any other value (negative or above 0x7F) its decimal form.
	 */
	public static String numericValueToStringMnemonic(final int value) {
		if (value >= 0 && value < CONTROL_MNEMONICS.length) {
			return CONTROL_MNEMONICS[value];
		}
		if (value == DEL) {
			return "DEL";
		}
		if (value > 0 && value < DEL) {
			return "'" + (char) value + "'";
		}
		return String.valueOf(value);
	}

	/**
	 * A printable byte as itself, any other one as its mnemonic between angle brackets ("<STX>").
	 */
	public static String byteToReadable(final byte value) {
		final int code = value & 0xFF;
		if (code >= CONTROL_MNEMONICS.length && code < DEL) {
			return String.valueOf((char) code);
		}
		if (code < CONTROL_MNEMONICS.length || code == DEL) {
			return "<" + numericValueToStringMnemonic(code) + ">";
		}
		return "<" + String.format("%02X", code) + ">";
	}

	public static String byteToReadable(final byte[] values) {
		final StringBuilder builder = new StringBuilder();
		for (final byte value : values) {
			builder.append(byteToReadable(value));
		}
		return builder.toString();
	}

	/**
	 * True for '0' to '9' and 'A' to 'F' (lower case letters are not accepted).
	 */
	public static boolean isUpperHexaDecimalDigit(final int value) {
		return (value >= '0' && value <= '9') || (value >= 'A' && value <= 'F');
	}
}
