package com.daldetro.glyphmanager.service;

import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * This exception is thrown when a problem has occured when trying to load an
 * image.
 */
public class G4GlyphCannotLoadImageException extends G4GlyphTechnicalException {

	/**
	 * Default class constructor
	 */
	public G4GlyphCannotLoadImageException() {
		// Goes through the technical base's error-code constructors. Callers catching
		// G4GlyphTechnicalException therefore also catch this one, but it carries
		// G4_GLYPH_CANNOT_LOAD_IMAGE instead of G4_GLYPH_TECHNICAL.
		super(EnumError.G4_GLYPH_CANNOT_LOAD_IMAGE);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pMessage A text message describing the occured technical cause of the
	 *                 exception
	 * @param pCause   technical cause of the exception
	 */
	public G4GlyphCannotLoadImageException(String pMessage, Throwable pCause) {
		super(pMessage, pCause, EnumError.G4_GLYPH_CANNOT_LOAD_IMAGE);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pMessage A text message describing the occured technical cause of the
	 *                 exception
	 */
	public G4GlyphCannotLoadImageException(String pMessage) {
		super(pMessage, EnumError.G4_GLYPH_CANNOT_LOAD_IMAGE);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pCause technical cause of the exception
	 */
	public G4GlyphCannotLoadImageException(Throwable pCause) {
		super(pCause, EnumError.G4_GLYPH_CANNOT_LOAD_IMAGE);
	}
}
