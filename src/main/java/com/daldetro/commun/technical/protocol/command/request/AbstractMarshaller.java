package com.daldetro.commun.technical.protocol.command.request;

import org.apache.log4j.Logger;

/**
 * Writes a request frame byte after byte into a buffer of fixed length. The frame stays null until
 * setFrameLongueur is called; a write past that length throws RequeteRuntimeException.
 */
public abstract class AbstractMarshaller {

	private static final String FRAME_TOO_SHORT = "frame length exceeded";

	protected final Logger logger = Logger.getLogger(getClass());

	/** trame en construction */
	protected byte[] frame;

	/** index du prochain byte a ecrire, donc nombre de bytes ecrits */
	protected int indexByteCourant;

	/**
	 * Allocates a new empty frame of the given length and writes from its start.
	 */
	protected void setFrameLongueur(final int longueurMaximum) {
		frame = new byte[longueurMaximum];
		indexByteCourant = 0;
	}

	protected void writeByte(final byte value) {
		if (frame == null || indexByteCourant >= frame.length) {
			throw new RequeteRuntimeException(FRAME_TOO_SHORT);
		}
		frame[indexByteCourant++] = value;
	}

	/**
	 * Writes the low eight bits of the value.
	 */
	protected void writeByte(final int value) {
		writeByte((byte) value);
	}

	protected void writeByte(final byte[] values) {
		for (final byte value : values) {
			writeByte(value);
		}
	}

}
