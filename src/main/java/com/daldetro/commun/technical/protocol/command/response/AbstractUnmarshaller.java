package com.daldetro.commun.technical.protocol.command.response;

import org.apache.log4j.Logger;

/**
 * Reads a received frame byte after byte from the one given to setFrame. A read past the end of
 * the frame throws ReponseException.
 */
public abstract class AbstractUnmarshaller {

	private static final String END_OF_FRAME = "end of frame reached";

	protected final Logger logger = Logger.getLogger(getClass());

	/** trame a decoder */
	protected byte[] frame;

	/** index du prochain byte a lire */
	protected int indexByteCourant;

	/**
	 * Decodes the given frame (kept as is, not copied) from its first byte.
	 */
	protected void setFrame(final byte[] frame) {
		this.frame = frame;
		resetUnmarshaller();
	}

	/**
	 * Reads again from the first byte of the frame.
	 */
	protected void resetUnmarshaller() {
		indexByteCourant = 0;
	}

	protected byte readByte() throws ReponseException {
		if (frame == null || indexByteCourant >= frame.length) {
			throw new ReponseException(END_OF_FRAME);
		}
		return frame[indexByteCourant++];
	}

	protected byte[] readBytes(final int nombreDeBytes) throws ReponseException {
		if (frame == null || nombreDeBytes < 0 || indexByteCourant + nombreDeBytes > frame.length) {
			throw new ReponseException(END_OF_FRAME);
		}
		final byte[] bytes = new byte[nombreDeBytes];
		System.arraycopy(frame, indexByteCourant, bytes, 0, nombreDeBytes);
		indexByteCourant += nombreDeBytes;
		return bytes;
	}

	/**
	 * Reads every byte left in the frame.
	 */
	protected byte[] readBytes() throws ReponseException {
		return readBytes(frame == null ? 0 : frame.length - indexByteCourant);
	}

}
