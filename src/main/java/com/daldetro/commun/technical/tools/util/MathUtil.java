/*
 * Converts numbers between binary, hexadecimal and decimal text, byte arrays and lists of bit
 * indexes. It also offers helpers for digit counts, logarithms, hex checksums and rounding to
 * multiples of 8. Hex output is uppercase and goes through toHexString(long), on which the padded,
 * array and bit-list variants build. Hex parsing goes through fromHex(byte), which accepts either
 * letter case and throws IllegalArgumentException on anything else. Binary strings are converted
 * in chunks of at most 40 bits, so each chunk fits a long.
 */
package com.daldetro.commun.technical.tools.util;

import com.daldetro.commun.technical.tools.util.bitstream.Binary;

import java.util.Arrays;

public class MathUtil {
	private static final int MAX_LENGTH_BINARY_TO_LONG = 40;
	
	public static String toHexString(boolean[] bValue) {
		if (bValue.length == 0) {
			return "0";
		} else {
			long lValue = 0;
			// Packs the booleans most significant first, so {true,false,true,true,true} gives
			// 0b10111 = 23, padded to ceil(5/4) = 2 digits as "17"; only the last 64 entries
			// survive the shifts.
			for (boolean b : bValue) {
				lValue <<= 1;
				lValue += b ? 1 : 0;
			}
			
			int resultSize = (int)Math.ceil((double)bValue.length / 4);
			return toHexString(lValue, resultSize);
		}
	}
	
	public static String toHexString(final byte[] value, int bitCount) {
		// Whole bytes keep every digit. When the last byte holds 1 to 4 used bits, only its high
		// nibble matters, so the final digit is dropped: 12 bits in 2 bytes give 3 digits instead
		// of 4.
		if (bitCount % 8 == 0) {
			return toHexString(value);
		} else if (bitCount % 8 <= 4) {
			return toHexString(value, true);
		} else {
			return toHexString(value);
		}
	}
	
	public static String toHexString(Binary binary) {
		return toHexString(binary.getData(), binary.getBitCount());
	}

	public static String toHexString(final byte[] value, boolean removeLastHexa) {
		String hex = toHexString(value);
		if (removeLastHexa) {
			// An empty input stays empty instead of failing on substring.
			if (hex.length() < 1) {
				return hex;
			} else {
				return hex.substring(0, hex.length() - 1);
			}
		} else {
			return hex;
		}
	}
	
	public static String toHexString(final byte[] value) {
		StringBuilder hexString = new StringBuilder();
		for (byte i : value) {
			if (i >= 0) {
				hexString.append(toHexString(i, 2));
			} else {
				// Negative bytes are shifted by 256 so each byte gives exactly two digits, e.g. -1
				// becomes 255, written "FF".
				hexString.append(toHexString(256 + i, 2));
			}
		}
		return hexString.toString();
	}
	
	public static String toHexString(String value) {
		return toHexString(value.getBytes());
	}
	
	public static String toHexString(long value, int paddingLength) {
		return toHexString(value, paddingLength, false);
	}
	
	public static String toHexString(long value) {
		// Negative values also take this branch and make toHex throw IllegalArgumentException.
		if (value <= 15) {
			return new String(new byte[] { toHex(value)});
		} else {
			return Long.toHexString(value).toUpperCase();
		}
	}
	
	public static String toBinaryString(long value) {
		return Long.toBinaryString(value);
	}
	
	public static String toBinaryString(long value, int resultLength) {
		final String binaryValue = toBinaryString(value);
		final StringBuilder result = new StringBuilder(resultLength);
		
		// Only pads with leading zeros and never truncates: 5 with length 6 gives "000101", while
		// a longer value is returned whole.
		for (int i = result.length() + binaryValue.length(); i < resultLength; i++) {
			result.append('0');
		}
		
		result.append(binaryValue);
		
		return result.toString();
	}
	
	public static String toHexString(long value, int paddingLength, boolean reverse) {
		String sHexValue = toHexString(value);
		StringBuilder oHexValueBuffer = new StringBuilder(paddingLength);
		for (int i = oHexValueBuffer.length() + sHexValue.length(); i < (paddingLength); i++) {
			oHexValueBuffer.append('0');
		}
		oHexValueBuffer.append(sHexValue);
		
		// The reversal flips the whole padded string by character: 0x1A with padding 4 gives
		// "001A", reversed to "A100".
		if (reverse) {
			return oHexValueBuffer.reverse().toString();
		} else {
			return oHexValueBuffer.toString();
		}
	}
	
	public static long toHex(int[] indexes) {
		long value = 0;
		for (int index : indexes) {
			// Each index adds its power of two, so a repeated index adds twice: {1,1} gives 4, not
			// 2.
			value += (1L << index);
		}
		return value;
	}
	
	public static String toHexString(int[] indexes) {
		if (0 == indexes.length) {
			return "0";
		} else {
			long value = 0;
			int maxIndex = 0;
			for (int index : indexes) {
				value += (1L << index);
				if (index > maxIndex) maxIndex = index;
			}
			// Pads to ceil(maxIndex / 4) digits as a minimum: {0,5} gives 33, 2 digits, "21".
			return toHexString(value, (int)Math.ceil(maxIndex / 4.0));
		}
	}
	
	public static long toHexComp(long hexValue) {
		int bitCount = hexaSize(hexValue) * 4;
		
		// Complements within the value's own hex width: 0x1A needs 2 digits, so 8 bits, and 255 -
		// 26 = 229 = 0xE5.
		long comp = (1L << bitCount) - 1;
		return comp - hexValue;
	}
	
	public static int hexaSize(long value) {
		// Hex digits needed, with 0 counted as one digit: 15 needs 1 and 16 needs 2.
		return (int) Math.max(1, Math.ceil(log16(value + 1)));
	}
	
	public static int octalSize(long value) {
		// Counts the bytes needed: 255 needs 1 and 256 needs 2.
		return (int) Math.max(1, Math.ceil(log256(value + 1)));
	}

	public static int bitCount(long value) throws IllegalArgumentException {
		if (value < 0) {
			throw new IllegalArgumentException("value " + value + " is a negative value");
		}
		
		if (0 == value) {
			return 1;
		} else {
			// Significant bits of a non-negative value, e.g. 5 needs 3; zero is counted as one
			// bit.
			return 64 - Long.numberOfLeadingZeros(value);
		}
	}
	
	public static double log2(final double pdouble) {
		return Math.log(pdouble) / Math.log(2);
	}
	
	public static double log16(double pDouble) {
		return Math.log(pDouble) / Math.log(16);
	}
	
	public static double log256(final double pDouble) {
		return Math.log(pDouble) / Math.log(256);
	}
	
	public static long toLong(int bitToEnd, int[] indexPicto) {
		long result = 0;
		for (int index : indexPicto) {
			// Index 0 maps to the bit at position bitToEnd, so higher indexes go lower: bitToEnd 3
			// with {0,3} gives 8 + 1 = 9.
			result += 1 << (bitToEnd - index);
		}
		
		return result;
	}
	
	public static byte checkSumHexa(byte[] bytes) {
		long sumBytes = 0;
		for (byte c : bytes) {
			sumBytes += fromHex(c);
		}
		
		long modulo = sumBytes % 16;
		// Returns the hex digit that brings the digit sum to a multiple of 16: "12" sums to 3, so
		// 'D'; "1F" sums to 16, so '0'.
		return (0 == modulo) ? (byte)'0' : toHex(16 - modulo);
	}
	
	public static byte toHex(final long value) throws IllegalArgumentException {
		if ((value >= 0) && (value <= 9)) {
			// 0 to 9 map to ASCII '0' to '9', and 10 to 15 to uppercase 'A' to 'F'.
			return (byte) (value + 0x30);
		} else if ((value >= 0) && (value < 16)) {
			return (byte) (value - 10 + 0x41);
		} else {
			throw new IllegalArgumentException("value " + value + " is not in hexadecimal range (0-15)");
		}
	}
	
	public static byte[] toByteArray(final int value, int minimalSize) {
		int minimalSizeMaximize = Math.max(minimalSize, octalSize(value));
		final byte[] result = new byte[4];
		
	    result[0] = (byte)((value & 0b11111111_00000000_00000000_00000000) >> 24);
	    result[1] = (byte)((value & 0b00000000_11111111_00000000_00000000) >> 16);
	    result[2] = (byte)((value & 0b00000000_00000000_11111111_00000000) >> 8);
	    result[3] = (byte)((value & 0b00000000_00000000_00000000_11111111) >> 0);
	    
	    // Keeps the last max(minimalSize, bytes needed) bytes of the big-endian form: 0x1234 with
	    // minimalSize 1 gives {0x12, 0x34}; minimalSize must not exceed 4.
	    return Arrays.copyOfRange(result, 4 - minimalSizeMaximize, 4);
	}
	
	public static byte[] fromHex(final String hexaString) {
		final int lengthOfHexaString = hexaString.length();
		final byte[] hex = new byte[(lengthOfHexaString / 2) + (lengthOfHexaString % 2)];
		
		for (int i = 0; i < lengthOfHexaString; i++) {
			final byte currentNibble = fromHex((byte) hexaString.charAt(i));
			if (i % 2 == 0) {
				// Even positions give the high nibble and odd positions add the low one, so an odd
				// length leaves the last digit high: "ABC" gives {0xAB, 0xC0}.
				hex[i / 2] = (byte) (currentNibble << 4);
			} else {
				hex[i / 2] += currentNibble;
			}
		}
		
		return hex;
	}
	
	public static byte fromHex(final byte asciiCode) throws IllegalArgumentException {
		if ((0x30 <= asciiCode) && (0x39 >= asciiCode)) {
			return (byte)(asciiCode - 0x30);
		} else if ((0x41 <= asciiCode) && (0x46 >= asciiCode)) {
			return (byte)(asciiCode - 0x41 + 10);
		} else if ((0x61 <= asciiCode) && (0x66 >= asciiCode)) {
			return (byte)(asciiCode - 0x61 + 10);
		} else {
			throw new IllegalArgumentException("byte " + asciiCode + " is not an hexadecimal value (0x0 to 0xF)");
		}
	}
	
	public static String toDec(final long value, final int minLength) {
		if (0 > value) {
			throw new IllegalArgumentException("Negative Value not supported");
		}
		
		StringBuilder result = new StringBuilder();
		String valueString = Long.toString(value);
		
		// Left-pads with zeros and never truncates: 42 with minLength 5 gives "00042".
		int toAdd = minLength - valueString.length();
		for (int i = 0; i < toAdd; i++) {
			result.append('0');
		}
		
		result.append(valueString);
		
		return result.toString();
	}
	
	public static String toHexStringFromBinary(String binaryValue) {
		if (null == binaryValue) {
			return null;
		}
		
		final int length = binaryValue.length();
		int resultLength = (int) Math.ceil(((double)length) / 4);
		
		if (0 == length) {
			return "";
		} else if(length < MAX_LENGTH_BINARY_TO_LONG) {
			return toHexString(Long.parseLong(binaryValue, 2), resultLength);
		} else {
			final StringBuilder result = new StringBuilder();
			// The head takes 1 to 40 bits, so the rest is a multiple of 40 and is handled by
			// recursion: 90 bits split as 10 + 80, and 80 as 40 + 40.
			final int headLength = length - ((length - 1) / MAX_LENGTH_BINARY_TO_LONG) * MAX_LENGTH_BINARY_TO_LONG;
			result.append(toHexString(Long.parseLong(binaryValue.substring(0, headLength), 2)));
			
			result.append(toHexStringFromBinary(binaryValue.substring(headLength, length)));
			
			// Restores leading zeros of the head so the result has at least ceil(length/4) digits.
			for (int j = result.length(); j < resultLength; j++) {
				result.insert(0, '0');
			}
			
			return result.toString();
		}
	}
	
	public static String insertIntoBinary(final String valeur01, int insertZeroGap) {
		return insertIntoBinary(valeur01, insertZeroGap, insertZeroGap);
	}

	public static String insertIntoBinary(String valeur01, int offset, int insertZeroGap) {
		if (null == valeur01) {
			return null;
		}

		if (insertZeroGap <= 0) {
			throw new IllegalArgumentException("gap between '0' must be greater than 0");
		}

		final int finalLength = valeur01.length() + (valeur01.length() / insertZeroGap);
		final StringBuilder stringBuilder = new StringBuilder(valeur01);
		// Stepping by gap + 1 skips the '0' just inserted, so one '0' goes in after every gap
		// original characters: "1111" with offset 2 and gap 2 gives "110110".
		for (int i = offset; i < finalLength; i += insertZeroGap + 1) {
			stringBuilder.insert(i, '0');
		}
		return stringBuilder.toString();
	}

	public static String toBinaryFromHex(final String hexValue) {
		if (null == hexValue) {
			return null;
		}
		
		final StringBuilder stringBuilder = new StringBuilder(hexValue.length() * 4);
		
		for (byte c : hexValue.getBytes()) {
			final String binary = Long.toBinaryString(fromHex(c));
			// Each hex character becomes exactly 4 bits with leading zeros: "A3" gives "10100011".
			for (int i = binary.length(); i < 4; i++) {
				stringBuilder.append('0');
			}
			stringBuilder.append(binary);
		}
		
		return stringBuilder.toString();
	}
	
	public static String or(final String paramA, final String paramB) {
		if ((null != paramA) && (null != paramB)) {
			if (paramA.length() != paramB.length()) {
				throw new IllegalArgumentException("arguments must have same length. First argument is " + paramA + " second is " + paramB);
			} else {
				final StringBuilder result = new StringBuilder(paramA.length());
				for(int i = 0; i < paramA.length(); i++) {
					// Any character other than '1' counts as 0: "1x0" or "000" gives "100".
					if (('1' == paramA.charAt(i)) || ('1' == paramB.charAt(i))) {
						result.append('1');
					} else {
						result.append('0');
					}
				}
				
				return result.toString();
			}
		} else {
			throw new IllegalArgumentException("String must not be not null a=" + paramA + " and b=" + paramB);
		}
	}
	
	public static int computeNextModulo8 (final int number) {
		int tempNumber = number;
		// Steps up one at a time; since Java's % keeps the sign, -3 rounds up to 0, and 13 to 16.
		while ((tempNumber % 8) != 0) {
			tempNumber++;
		}
		return tempNumber;
	}
	
	public static int computePreviousModulo8 (final int number) {
		int tempNumber = number;
		// Steps down the same way: 13 gives 8 and -3 gives -8.
		while ((tempNumber % 8) != 0) {
			tempNumber--;
		}
		return tempNumber;
	}
	
	
	public static int binaryComplement(final int numberToComplate, final int length) {
		// Flips the low length bits: 5 (101) with length 3 gives 2 (010).
		return numberToComplate ^ ((int) Math.pow(2, length) - 1);
	}
}
