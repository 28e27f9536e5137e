package com.daldetro.commun.technical.tools.util.bitstream;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The counting stream counts every bit written to it.
 */
public class BitOutputStreamToNullTest {

	@Test
	public void countsTheBitsOfLongValues() {
		final BitOutputStreamToNull stream = new BitOutputStreamToNull();
		stream.write(5L, 40);
		stream.write(1L);
		assertEquals(41, stream.getBitCount());
	}
}
