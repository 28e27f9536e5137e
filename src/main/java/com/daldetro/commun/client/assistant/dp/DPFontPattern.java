/*
 * Holds one character's dot-print pattern, keyed by its Unicode code point, and through
 * getGraphical redraws it as a text grid of 'X' and '.' sized by a DimensionHandheldFont. Each hex
 * digit of the pattern covers four stacked dots of one column.
 */
package com.daldetro.commun.client.assistant.dp;

import java.util.Arrays;

/**
 * object representing all characteristic to create pattern used to dot print
 * 
 */
public class DPFontPattern {

	/**
	 * Unicode code point corresponding to the character
	 */
	private Integer charUtf = 0;

	/**
	 * Hex digits ordered column by column, one digit per four-row band inside each column; the
	 * empty default renders as an all-dot grid.
	 */
	private String pattern = "";

	public DPFontPattern() {
		super();
	}

	public DPFontPattern(Integer charUtf, String pattern) {
		super();
		this.charUtf = charUtf;
		this.pattern = pattern;
	}

	public final Integer getCharUtf() {
		return this.charUtf;
	}

	public final String getPattern() {
		return this.pattern;
	}

	/**
	 * get pattern formate for the command like <br>
	 * 01 01 <br>
	 * 02 02 <br>
	 * represent pattern by char 'X'
	 * 
	 * @param dimensionFont
	 */
	public final String getGraphical(DimensionHandheldFont dimensionFont) {
		// Number of four-row bands, rounded up: dotY 8 gives 2, and dotY 7 also gives 2.
		int nbQuartet = dimensionFont.getDotY() / 4;

		if ((dimensionFont.getDotY() % 4) > 0) {
			nbQuartet++;
		}

		String aPattern = getPattern();

		char[][] representation = new char[dimensionFont.getDotY()][dimensionFont.getDotX()];

		StringBuilder[] patternByQuartet = new StringBuilder[nbQuartet];

		StringBuilder graphicalReturn = new StringBuilder();

		int iQuartet = 0;

		Integer graphicalPoint;
		int indexQuartet = 0;
		for (int i = 0; i < representation.length; i++) {
			Arrays.fill(representation[i], '.');
		}

		int index = 0;
		// Deals digits round-robin to the bands, so digit k goes to band k modulo nbQuartet; with
		// 2 bands, "1F20" gives band 0 "12" and band 1 "F0", and each band's n-th digit belongs to
		// column n.
		while (index < aPattern.length()) {

			if (indexQuartet >= nbQuartet) {
				indexQuartet = 0;
			}

			if (null == patternByQuartet[indexQuartet]) {
				patternByQuartet[indexQuartet] = new StringBuilder();
			}

			patternByQuartet[indexQuartet].append(aPattern.charAt(index));

			index++;
			indexQuartet++;
		}

		indexQuartet = 0;

		for (iQuartet = 0; iQuartet < patternByQuartet.length; iQuartet++) {

			// pattern too short to fill this quartet
			if (null == patternByQuartet[iQuartet]) {
				continue;
			}

			indexQuartet = iQuartet * 4;

			for (int iChar = 0; iChar < patternByQuartet[iQuartet].length(); iChar++) {

				// Reads one hex digit as 0 to 15; a non-hex character throws
				// NumberFormatException.
				graphicalPoint = Integer.parseInt(String.format("%c", patternByQuartet[iQuartet].charAt(iChar)), 16);

				// Bit weights 1, 2, 4 and 8 map to the band's rows from top to bottom, so digit 9
				// marks its first and fourth rows.
				if ((graphicalPoint & 1) == 1) {
					representation[indexQuartet][iChar] = 'X';
				}

				if ((graphicalPoint & 2) == 2) {
					representation[indexQuartet + 1][iChar] = 'X';
				}

				if ((graphicalPoint & 4) == 4) {
					representation[indexQuartet + 2][iChar] = 'X';
				}

				if ((graphicalPoint & 8) == 8) {
					representation[indexQuartet + 3][iChar] = 'X';
				}

			}

		}

		for (int i = 0; i < representation.length; i++) {
			graphicalReturn.append(representation[i]);
			graphicalReturn.append("\n");
		}

		return graphicalReturn.toString();

	}

	public final void setCharUtf(Integer charUtf) {
		this.charUtf = charUtf;
	}

	public final void setPattern(String pattern) {
		this.pattern = pattern;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("char : " + getCharUtf() + "\n");
		builder.append("pattern : " + getPattern() + "\n");
		return builder.toString();
	}

}
