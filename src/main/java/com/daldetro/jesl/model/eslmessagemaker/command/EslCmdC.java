/*
 * Builds the "C" command by filling four ordered parameter slots: a tempo, a display-and-clear
 * setting, the position of the first digit, and a bitmap made from a text string. Each character
 * of that text is first translated by getEslNumericDisplay into one code character, and the result
 * is wrapped in EslBitmaps. The two constructors differ only in whether an address is passed to
 * the parent, which decides whether the command is broadcast.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslBitmaps;
import com.daldetro.jesl.model.eslmessagemaker.base.EslNumericDisplayDisplayAndClear;
import com.daldetro.jesl.model.eslmessagemaker.base.EslNumericDisplayPosition;
import com.daldetro.jesl.model.eslmessagemaker.base.EslTempo;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

public class EslCmdC extends EslCmdExtended implements IEslCmd {

	/**
	 * Slot indices passed to addParam; both constructors fill slots 0 to 3 in this order.
	 */
	private static final int TIMEOUT_POS = 0;
	private static final int DISPLAY_CLEAR = 1;
	private static final int NUMERIC_DISPLAY_POSITION_FIRST_DIGIT = 2;
	private static final int BITMAPS = 3;

	public EslCmdC(EslTempo tempo, EslNumericDisplayDisplayAndClear displayAndClear, EslNumericDisplayPosition pos, String numDisp) {
		super("C");
		addParam(TIMEOUT_POS, new EslCmdParameter.Tempo(tempo));
		addParam(DISPLAY_CLEAR, new EslCmdParameter.NumericDisplayDisplayAndClear(displayAndClear));
		addParam(NUMERIC_DISPLAY_POSITION_FIRST_DIGIT, new EslCmdParameter.NumericDisplayPosition(pos));
		// The text is translated before it reaches EslBitmaps, so for example "1O" becomes "10".
		EslBitmaps end = new EslBitmaps(getEslNumericDisplay(numDisp));
		addParam(BITMAPS, new EslCmdParameter.BitMaps(end));
	}

	public EslCmdC(EslTempo tempo, IEslAddress addr, EslNumericDisplayDisplayAndClear displayAndClear, EslNumericDisplayPosition pos, String numDisp) {
		super("C", addr);
		addParam(TIMEOUT_POS, new EslCmdParameter.Tempo(tempo));
		addParam(DISPLAY_CLEAR, new EslCmdParameter.NumericDisplayDisplayAndClear(displayAndClear));
		addParam(NUMERIC_DISPLAY_POSITION_FIRST_DIGIT, new EslCmdParameter.NumericDisplayPosition(pos));
		EslBitmaps end = new EslBitmaps(getEslNumericDisplay(numDisp));
		addParam(BITMAPS, new EslCmdParameter.BitMaps(end));
	}

	/**
	 * Each character is mapped on its own and the results are joined, so the output is always as
	 * long as the input, and an empty string gives an empty string.
	 */
	public static String getEslNumericDisplay(String code) {
		StringBuilder builder = new StringBuilder();
		int len = code.length();
		for (int i = 0; i < len; i++) {
			builder.append(getEslNumericDisplay(code.charAt(i)));
		}
		return builder.toString();
	}

	/**
	 * Letters that resemble digits map to those digits ('O' to "0", 'I' to "1", 'S' to "5", 'G' to
	 * "6"). Matching is case-sensitive, so 'o' falls through to the default.
	 */
	public static String getEslNumericDisplay(char code) {
		switch (code) {
		case '0':
		case 'O':
			return "0";
		case '1':
		case 'I':
			return "1";
		case '2':
			return "2";
		case '3':
			return "3";
		case '4':
			return "4";
		case '5':
		case 'S':
			return "5";
		case '6':
		case 'G':
			return "6";
		case '7':
			return "7";
		case '8':
			return "8";
		case '9':
			return "9";
		case 'F':
			return "B";
		case 't':
			return "D";
		case 'U':
			return "E";
		case '=':
			return "C";
		case 'C':
			return "F";
		case ' ':
			return "A";
		}
		// A space and every unlisted character share the result "A".
		return "A";
	}
}
