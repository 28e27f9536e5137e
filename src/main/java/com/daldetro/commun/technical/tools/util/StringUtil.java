package com.daldetro.commun.technical.tools.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Common class for String manipulation.
 * <p>
 * Have to be stateless
 */
public class StringUtil {

	/**
	 * Replaces special markers "$[...]" by values of dataContainer, without property accessor argument.
	 * <p>
	 * returns null if stringToInterpret is null.
	 */
	public static String interpretsSpecialString(final String stringToInterpret, final Object dataContainer) {
		return StringUtil.interpretsSpecialString(stringToInterpret, dataContainer, null);
	}

	/**
	 * Replaces special markers "$[...]" by value contains in dataContainer (property with same name)
	 * <p>
	 * return corresponding string
	 * <p>
	 * returns null if stringToInterpret is null, and stringToInterpret unchanged if dataContainer is null.
	 * 
	 * @param propertyAccessorArgument
	 *            if null no argument, else used when executing methods.
	 */
	public static String interpretsSpecialString(String stringToInterpret, final Object dataContainer, final Object propertyAccessorArgument) {
		if (stringToInterpret == null) {
			return null;
		}
		if (dataContainer == null) {
			return stringToInterpret;
		}

		String property = "";
		// Each pass resolves the first marker and replaces every occurrence of it. A resolved
		// value that itself contains "$[" is interpreted on a later pass.
		while (stringToInterpret.contains("$[")) {
			property = StringUtil.extractPropertyName(stringToInterpret);
			try {
				Object value = null;
				if (propertyAccessorArgument != null) {
					try {
						value = BeanUtil.getProperty(dataContainer, property, propertyAccessorArgument);
					} catch (final Exception e) {
						// fall back to the access without argument
						value = BeanUtil.getProperty(dataContainer, property);
					}
				} else {
					value = BeanUtil.getProperty(dataContainer, property);
				}
				// A null property value becomes an empty string.
				stringToInterpret = stringToInterpret.replace("$[" + property + "]", value == null ? "" : value.toString());
			} catch (final Exception e) {
				// Failed markers are parked under a different prefix so that this loop does not
				// retry them forever.
				stringToInterpret = stringToInterpret.replace("$[" + property + "]", "¤[" + property + "]¤");
			}
		}

		// so if property doesn't exist, that is displayed
		while (stringToInterpret.contains("¤[")) {
			// Markers are restored after the loop so that the exception message shows them in
			// their original form.
			stringToInterpret = stringToInterpret.replace("¤[", "$[");
			stringToInterpret = stringToInterpret.replace("]¤", "]");
		}
		// Any marker that could not be resolved makes the whole call throw, rather than returning
		// partial text.
		if (stringToInterpret.contains("$[")) {
			throw new RuntimeException("Impossible to interpret following string " + stringToInterpret + ". Current property: " + property + ". Data container: "
					+ dataContainer);
		}
		return stringToInterpret;
	}

	private static String extractPropertyName(final String stringToInterpret) {
		final int start = stringToInterpret.indexOf("$[") + 2;
		// A "$[" with no later ']' makes substring throw StringIndexOutOfBoundsException. This
		// happens outside the try, so the exception reaches the caller.
		return stringToInterpret.substring(start, stringToInterpret.indexOf(']', start));
	}

	/**
	 * Check if a String is only composed of spaces
	 * <p>
	 * method accepts the null string.
	 */
	public static boolean isEmpty(final String stringToCheck) {
		// Whitespace-only strings count as empty, as does null.
		return (null == stringToCheck || "".equals(stringToCheck.trim())) ? true : false;
	}

	/**
	 * Encodes a string into bytes with the given encoding.
	 * 
	 * @param text
	 *            : text to encode
	 * @param encoding
	 *            : encoding to use
	 * @return array of byte corresponding to the encoded text
	 * @throws UnsupportedEncodingException
	 */
    public static byte[] encodedString(final String text, final String encoding) throws UnsupportedEncodingException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final Writer out = new OutputStreamWriter(baos, encoding);
        final PrintWriter writer = new PrintWriter(out);
        writer.print(text);
        // Closing flushes the encoder. Without this step the byte array could miss the last
        // characters.
        writer.close();
        return baos.toByteArray();
    }

    /** Searches the given message for any instances of single quotes and replaces
     * them with two consecutive single quotes, however ignoring any instances for
     * two or more quotes already used in a row. For example, the string "'This isn't a test'"
     * would become "''This isn''t a test''".
     *
     * Returns null for a null message. Note that this uses regular expressions to
     * find instances where more than one single quote is used in a row.
     * @param message String to be escaped.
     * @return String with all single quotes escaped.
     */
    public static String duplicateSingleQuotes(final String message) {
        if (message == null) {
            return null;
        }

        String result = message;
        final String singleQuoteRegex = "'";
        final String multipleSingleQuoteRegex = "'{3,}";
        final String doubledSingleQuote = "''";

        // Every quote is doubled first, and then any run of three or more is collapsed to two.
        // "isn't" becomes "isn''t", and an existing "''" (doubled to four) goes back to "''".
        result = result.replaceAll("'", "''");
        result = result.replaceAll(multipleSingleQuoteRegex, doubledSingleQuote);
        return result;
    }

	/**
	 * returns whenEmptyString if expectedEmptyNullString is empty, else expectedEmptyNullString
	 */
	public static String ifEmpty(final String expectedEmptyNullString, final String whenEmptyString) {
		if (StringUtil.isEmpty(expectedEmptyNullString)) {
			return whenEmptyString;
		}
		return expectedEmptyNullString;
	}

	/**
	 * returns whenEmptyString if expectedEmptyNullString is empty, else whenNonEmptyString
	 */
	public static String ifNotEmpty(final String expectedEmptyNullString, final String whenNonEmptyString, final String whenEmptyString) {
		if (StringUtil.isEmpty(expectedEmptyNullString)) {
			return whenEmptyString;
		}
		return whenNonEmptyString;
	}

	/**
	 * if two strings are big, it is useful to have a string difference to detect the two errors line/line.
	 * 
	 * strings can contain multi-line
	 */
	public static String diffLines(final String string1, final String string2) {
		String[] stringTab1 = new String[] {};
		String[] stringTab2 = new String[] {};
		if (string1 != null) {
			// A string with no newline gives a one-element array. Trailing empty lines are dropped
			// by split.
			stringTab1 = string1.split("\n");
		}
		if (string2 != null) {
			stringTab2 = string2.split("\n");
		}
		final StringBuilder result = new StringBuilder();
		int i;
		// Only the common prefix of lines is compared pairwise. The two loops below list the
		// surplus of the longer side.
		for (i = 0; i < Math.min(stringTab1.length, stringTab2.length); i++) {
			if (!stringTab2[i].equals(stringTab1[i])) {
				result.append(stringTab1[i] + " / " + stringTab2[i] + "\n");
			}
		}

		// 1/ case where string1 is bigger
		for (; i < stringTab1.length; i++) {
			result.append(stringTab1[i] + " / " + "\n");
		}
		// 2/ case where string2 is bigger
		for (; i < stringTab2.length; i++) {
			result.append(" / " + stringTab2[i] + "\n");
		}
		return result.toString();
	}

}
