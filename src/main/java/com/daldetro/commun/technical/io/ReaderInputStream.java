package com.daldetro.commun.technical.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * The characters of a reader as an input stream of bytes in the platform default charset, the one
 * a reader built on this stream without a charset decodes.
 */
public class ReaderInputStream extends InputStream {

	private static final int CHUNK_SIZE = 4096;

	private final Reader reader;

	private final Charset charset = Charset.defaultCharset();

	private final char[] chars = new char[CHUNK_SIZE + 1];

	/** bytes of the last chunk read */
	private byte[] bytes = new byte[0];

	/** index of the next byte to return in bytes */
	private int index;

	public ReaderInputStream(final Reader reader) {
		super();
		this.reader = reader;
	}

	@Override
	public int read() throws IOException {
		while (index >= bytes.length) {
			int count = reader.read(chars, 0, CHUNK_SIZE);
			if (count < 0) {
				return -1;
			}
			// a surrogate pair is never split between two chunks
			if (count > 0 && Character.isHighSurrogate(chars[count - 1])) {
				final int next = reader.read();
				if (next >= 0) {
					chars[count++] = (char) next;
				}
			}
			bytes = new String(chars, 0, count).getBytes(charset);
			index = 0;
		}
		return bytes[index++] & 0xFF;
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
