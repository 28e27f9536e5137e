package com.daldetro.glyphmanager.service;

import com.daldetro.commun.mixte.service.SesBusinessException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * This exception is thrown when a glyph business error occurs.
 */
public class G4GlyphBusinessException extends SesBusinessException {

	/**
	 * Default class constructor
	 */
	public G4GlyphBusinessException() {
		// Every constructor of this class tags the exception with G4_GLYPH_BUSINESS. Unlike the
		// runtime and technical bases, it offers no constructor that takes another error code.
		super(EnumError.G4_GLYPH_BUSINESS);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pMessage A text message describing the occured regular cause of the
	 *                 exception
	 * @param pCause   cause of the exception
	 */
	public G4GlyphBusinessException(String pMessage, Throwable pCause) {
		super(pMessage, pCause, EnumError.G4_GLYPH_BUSINESS);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pMessage A text message describing the occured regular cause of the
	 *                 exception
	 */
	public G4GlyphBusinessException(String pMessage) {
		super(pMessage, EnumError.G4_GLYPH_BUSINESS);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pCause technical cause of the exception
	 */
	public G4GlyphBusinessException(Throwable pCause) {
		super(pCause, EnumError.G4_GLYPH_BUSINESS);
	}

}
