/*
 * A reader that inspects the first four bytes for a UTF byte order mark, then decodes the rest
 * with the matching charset. The constructor runs readBom once, which picks the charset and leaves
 * the stream just past the mark, before the InputStreamReader is built on the same buffered
 * stream. All reads and close are passed on to that reader.
 */
package com.daldetro.commun.technical.io.bom;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Reader that detects a UTF byte order mark at the start of the stream and
 * decodes the rest with the matching charset (UTF-8 when none is found).
 */
public class BomUtfInputStreamReader extends Reader { 

	private final transient BufferedInputStream	bufferedIn;
	private final transient InputStreamReader 	isr;
	
	public BomUtfInputStreamReader(InputStream inputStream) 
			throws IOException, UnsupportedEncodingException {
		
		// A buffer of four bytes is enough to hold the peeked bytes, so mark(4) and reset can undo
		// the peek.
		bufferedIn 	= new BufferedInputStream(inputStream, 4);
		final String charSetName = readBom().getName();
		isr	= new InputStreamReader(bufferedIn, charSetName);
		
	}

	@Override
	public int read(final char[] cbuff, final int off, final int len) 
			throws IOException {
		return isr.read(cbuff, off, len);
	}
	
	@Override
	public void close() throws IOException {
		isr.close();
		bufferedIn.close();
	}
	
	private EnumUtfCharSet readBom() throws  IOException {

		final byte[] possibleBom = new byte[4];

		bufferedIn.mark(4);
		// If the stream is shorter than four bytes, the unfilled slots stay zero.
		bufferedIn.read(possibleBom);

		switch (possibleBom[0]) {
		// EF BB BF: rewind and consume exactly three bytes, so a fourth byte that is already text
		// goes to the decoder.
		case (byte) 0xEF:
			if (possibleBom[1] == (byte) 0xBB
					&& possibleBom[2] == (byte) 0xBF) {
					bufferedIn.reset();
					bufferedIn.read(possibleBom, 0, 3);
					return EnumUtfCharSet.UTF_8;
			}
		break;
		case (byte) 0x00:
			// For the UTF-32 marks all four read bytes are the mark, so no reset is needed and
			// they stay consumed.
			if (possibleBom[1] == (byte) 0x00
					&& possibleBom[2] == (byte) 0xFE
					&& possibleBom[3]  == (byte) 0xFF)
				return EnumUtfCharSet.UTF_32BE;
			break;
		case (byte) 0xFF:
			if (possibleBom[1] == (byte) 0xFE) {
				if (possibleBom[2] == (byte) 0x00
						&& possibleBom[3] == (byte) 0x00)
					return EnumUtfCharSet.UTF_32LE;
				// FF FE not followed by 00 00 is UTF-16LE; rewind and consume only the two mark
				// bytes.
				bufferedIn.reset();
				bufferedIn.read(possibleBom, 0, 2);
				return EnumUtfCharSet.UTF_16LE;
			}
			break;
		case (byte) 0xFE:
			if (possibleBom[1] == (byte) 0xFF) {
				bufferedIn.reset();
				bufferedIn.read(possibleBom, 0, 2);
				return EnumUtfCharSet.UTF_16BE;
			}
			break;
		default:
			// Without a mark the peeked bytes are all text, so rewind and decode everything as
			// UTF-8.
			bufferedIn.reset();
			return EnumUtfCharSet.UTF_8;
		}
		// A first byte that only partly matches a mark, such as EF 41, also falls back to UTF-8
		// with nothing consumed.
		bufferedIn.reset();
		return EnumUtfCharSet.UTF_8;
	}
}
