package com.daldetro.test.jesl.model.eslmessagemaker.base;

/**
 * The ASCII table of the jesl tests.
 */
public final class EslAscii {

	private EslAscii() {
	}

	/**
	 * @return the ASCII code of the character, e.g. 48 for '0'
	 */
	public static int toHexa(final char pChar) {
		return pChar;
	}
}
