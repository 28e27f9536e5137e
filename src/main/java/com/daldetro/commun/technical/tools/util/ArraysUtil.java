/*
 * Joins byte arrays into one new array and sums the lengths of groups of arrays. concat first
 * sizes its result with size and then copies each input in order, so a null element throws during
 * sizing before anything is copied.
 */
package com.daldetro.commun.technical.tools.util;

import java.util.Arrays;
import java.util.List;

public class ArraysUtil {
	/**
	 * A fixed-size list with no elements, because Arrays.asList is backed by an empty array; add
	 * and remove on it throw.
	 */
	public static final List<byte[]> EMPTY_ARRAY = Arrays.asList(new byte[][] {});
	
	public static byte[] concat(List<byte[]> buffers) {
		return concat(buffers.toArray(new byte[][] {}));
	}
	
	public static byte[] concat(byte[]... arrays) {
		int destLen = size(arrays);
		byte[] answer = new byte[destLen];
		
		int destPos = 0;
		for (byte[] array : arrays) {
			// Each array starts right after the previous one: for inputs of length 2 and 3, the
			// second starts at index 2 and the result has length 5.
			System.arraycopy(array, 0, answer, destPos, array.length);
			destPos += array.length;
		}
		
		return answer;
	}
	
	public static int size(final boolean[]... buffers) {
		int result = 0;
		
		for (boolean[] buffer : buffers)
			result += buffer.length;
		
		return result;
	}
	
	public static int size(final byte[]... buffers) {
		int result = 0;
		
		for (byte[] buffer : buffers)
			result += buffer.length;
		
		return result;
	}
	
	public static int size(final List<byte[]> buffers) {
		int result = 0;
		
		for (byte[] buffer : buffers)
			result += buffer.length;
		
		return result;
	}
}
