package com.daldetro.glyphmanager.service;

import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * This exception is thrown when invalid argument values are passed to the
 * glyph manager.
 */
public class G4GlyphIllegalArgumentException extends G4GlyphRuntimeException {

	/**
	 * Default class constructor
	 */
	public G4GlyphIllegalArgumentException() {
		// Goes through the runtime base's error-code constructors. A catch of
		// G4GlyphRuntimeException also takes this one, but it carries G4_GLYPH_ILLEGAL_ARGUMENT
		// instead of G4_GLYPH_RUNTIME.
		super(EnumError.G4_GLYPH_ILLEGAL_ARGUMENT);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pMessage A text message describing the occured technical cause of the
	 *                 exception
	 * @param pCause   technical cause of the exception
	 */
	public G4GlyphIllegalArgumentException(String pMessage, Throwable pCause) {
		super(pMessage, pCause, EnumError.G4_GLYPH_ILLEGAL_ARGUMENT);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pMessage A text message describing the occured technical cause of the
	 *                 exception
	 */
	public G4GlyphIllegalArgumentException(String pMessage) {
		super(pMessage, EnumError.G4_GLYPH_ILLEGAL_ARGUMENT);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pCause technical cause of the exception
	 */
	public G4GlyphIllegalArgumentException(Throwable pCause) {
		super(pCause, EnumError.G4_GLYPH_ILLEGAL_ARGUMENT);
	}
}
