package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslBitmaps;
import com.daldetro.jesl.model.eslmessagemaker.base.EslNumericDisplayDisplayAndClear;
import com.daldetro.jesl.model.eslmessagemaker.base.EslNumericDisplayPosition;
import com.daldetro.jesl.model.eslmessagemaker.base.EslTempo;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

/**
 * This command sets the numeric display.
 *
 * EslCmd8 for Big Numeric Display
 * Base control command
 */
public class EslCmd8 extends EslCmdExtended implements IEslCmd {

    /**
     * Slots 0 to 3 are chained, each one past the previous, so inserting or reordering a constant
     * shifts every later parameter.
     */
    private static final int TIMEOUT_POS = 0;
    private static final int DISPLAY_CLEAR = TIMEOUT_POS + 1;
    private static final int BITMAP_POSITION_FIRST_DIGIT = DISPLAY_CLEAR + 1;
    private static final int BITMAPS = BITMAP_POSITION_FIRST_DIGIT + 1;

    /**
     * Constructor for broadcast message
     * @param tempo the timeout
     * @param displayAndClear flag 
     * @param pos  bitmap position of incremented first digit
     * @param bmp value to display
     */
    public EslCmd8(EslTempo tempo,
               EslNumericDisplayDisplayAndClear displayAndClear,
               EslNumericDisplayPosition pos,
               String bmp) {
        super("8");

        this.addParam(TIMEOUT_POS, new EslCmdParameter.Tempo(tempo));
        this.addParam(DISPLAY_CLEAR, new EslCmdParameter.NumericDisplayDisplayAndClear(displayAndClear));
        this.addParam(BITMAP_POSITION_FIRST_DIGIT, new EslCmdParameter.NumericDisplayPosition(pos));
        // The text is turned into hex bitmap codes before it is wrapped, giving two characters for
        // each input character.
        EslBitmaps ebm = new EslBitmaps(getEslBitmap(bmp));
        this.addParam(BITMAPS, new EslCmdParameter.BitMaps(ebm));
    }

    /**
     * Constructor for unique message
     * @param tempo the timeout
     * @param addr unique address of esl
     * @param displayAndClear flag 
     * @param pos  bitmap position of incremented first digit
     * @param bmp bitmap value to display
     */
    public EslCmd8(EslTempo tempo,
               IEslAddress addr,
               EslNumericDisplayDisplayAndClear displayAndClear,
               EslNumericDisplayPosition pos,
               String bmp) {
        super("8", addr);

        this.addParam(TIMEOUT_POS, new EslCmdParameter.Tempo(tempo));
        this.addParam(DISPLAY_CLEAR, new EslCmdParameter.NumericDisplayDisplayAndClear(displayAndClear));
        this.addParam(BITMAP_POSITION_FIRST_DIGIT, new EslCmdParameter.NumericDisplayPosition(pos));
        EslBitmaps ebm = new EslBitmaps(getEslBitmap(bmp));
        this.addParam(BITMAPS, new EslCmdParameter.BitMaps(ebm));
    }

    /**
     * Overload function 
     * Computes the bitmap from a string
     * @param bm String to convert into string bitmap
     *  
     * @return the strings of hex-character representing the bitmaps 
     */
    public static String getEslBitmap(String bm) {
        // Each character maps to exactly two hex characters, so the result is twice the input
        // length: "12" gives "60DA". An empty string gives an empty result, and null throws
        // NullPointerException at length().
        StringBuilder res = new StringBuilder();

        int len = bm.length();

        for (int i = 0; i < len; i++)
            res.append(getEslBitmap(bm.charAt(i)));

        return res.toString();
    }

    /**
     * Overload function 
     * Computes the bitmap from a character
     * @param c char to convert into bitmap
     * @return the hex-character representing the bitmaps 
     */
    public static String getEslBitmap(char c) {
        // Matching is case-sensitive. Some letters share a digit's code: 'O' with '0', 'I' and 'i'
        // with '1', 'S' and 's' with '5', 'G' and 'g' with '9'. Any unlisted character, such as
        // 'K', 'M' or '.', returns "C2".
        switch (c) {
            // OPERATORS 
            case ' ': return "00";
            case '-': return "02";

            // DIGITS 
            case '0': case 'O': return "FC";
            case '1': case 'I': case 'i': return "60";
            case '2': return "DA";
            case '3': return "F2";
            case '4': return "66";
            case '5': case 'S': case 's': return "B6";
            case '6': return "BE";
            case '7': return "E4";
            case '8': return "FE";
            case '9': case 'G': case 'g': return "F6";

            // LETTERS
            case 'A': case 'a': return "EE";
            case 'B': case 'b': return "3E";
            case 'C': return "9C";
            case 'D': case 'd': return "7A";
            case 'E': return "9E";
            case 'F': case 'f':return "8E";

            case 'H': return "6E";

            case 'J': case 'j': return "70";
            case 'L': case 'l': return "1C";

            case 'N': case 'n': return "2A";

            case 'P': case 'p': return "CE";
            case 'Q': case 'q': return "E6";
            case 'R': case 'r': return "0A";

            case 'T': case 't': return "1E";
            case 'U': return "7C";

            case 'Y': case 'y': return "76";

            // LETTER
            case 'c': return "1A";
            case 'e': return "DE";
            case 'h': return "2E";
            case 'o': return "3A";
            case 'u': return "38";
            // ANY OTHER CHARACTER
            default: return "C2";
        }
    }
}
