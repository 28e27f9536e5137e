package com.daldetro.commun.technical.tools.helper;

import java.util.List;

/**
 * Gestionnnaire de traduction de trame (int ou byte [])
 * en chaine de caracteres representant l'aspect Hexadecimal de la trame.
 *
 */
public final class HelperPacketToString{
	private HelperPacketToString() {
		super();
	}

	/**
	 * Code en ASCII le prefixe d'un nombre Hexadecimal.
	 * En l'occurence, pour l'etiquette electronique, le prefixe des hexadecimaux est 0X.
	 */
	private final static String ASCII_0X="0X";

	public static String frameToString(int receivedData) {
		// %02X pads to two hex digits, so 10 gives "0X0A ". A negative int prints as eight hex
		// digits.
		return String.format(ASCII_0X+"%02X ",  receivedData);
	}

	public static String frameToString(byte theFrame[]) {
		final StringBuilder sb=new StringBuilder();
		if(theFrame != null) {
			frameToString(theFrame, theFrame.length, sb);
		}

		return sb.toString();
	}

	public static String frameToString(List<Integer> theFrame){
		final StringBuilder sb=new StringBuilder();

		// A null list throws NullPointerException, unlike the byte[] overloads.
		for (final int receivedData : theFrame) {
			sb.append(ASCII_0X);
			// No padding here, and negatives keep a minus sign: 10 gives "0XA ", -1 gives "0X-1 ".
			sb.append(Integer.toString(receivedData,16).toUpperCase());
			sb.append(' ');
		}

		return sb.toString();
	}

	public static String frameToString(int theFrame[]) {
		final StringBuilder sb=new StringBuilder();
		for (final int receivedData : theFrame) {
			sb.append(ASCII_0X);
			sb.append(Integer.toString(receivedData,16).toUpperCase());
			sb.append(' ');
		}
		return sb.toString();
	}

	public static String frameToString(byte theFrame[],int theMaxFrameLength) {
		final StringBuilder sb=new StringBuilder();
		if(theFrame != null) {
			// Verify the length of the frame.
			final int frameLen=Math.min(theMaxFrameLength, theFrame.length);

			frameToString(theFrame, frameLen, sb);
		}
		return sb.toString();
	}

	private static void frameToString(byte[] theFrame, final int len, final StringBuilder sb) {
		for(int i=0;i<len;i++){
			sb.append(ASCII_0X);
			// Bytes are signed, so 0xFF prints as "0X-1 ".
			sb.append(Integer.toString(theFrame[i],16).toUpperCase());
			sb.append(' ');
		}
	}

	public static String frameToString(byte receivedData){
		return ASCII_0X + Integer.toString(receivedData,16).toUpperCase() + " "; //$NON-NLS-1$
	}
}
