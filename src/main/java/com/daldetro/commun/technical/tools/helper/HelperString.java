package com.daldetro.commun.technical.tools.helper;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Helpers on strings.
 */
public final class HelperString {

	/**
	 * A value that is zero: one or more '0', with an optional decimal part of '0' only ("0", "000",
	 * "0.00", "0,0").
	 */
	private static final Pattern ZERO_PATTERN = Pattern.compile("0+([.,]0*)?");

	private HelperString() {
		super();
	}

	/**
	 * The text repeated count times; "" when count is not greater than 0.
	 */
	public static String copyString(final String text, final int count) {
		return StringUtils.repeat(text, count);
	}

	public static Pattern getZeroPattern() {
		return ZERO_PATTERN;
	}

	/**
	 * Splits on the whole separator and keeps every empty text, leading and trailing ones too:
	 * "a" + separator gives {"a", ""}. An empty string gives an empty array.
	 */
	public static String[] splitStringIncludingEmptiesString(final String text, final String separator) {
		return StringUtils.splitByWholeSeparatorPreserveAllTokens(text, separator);
	}
}
