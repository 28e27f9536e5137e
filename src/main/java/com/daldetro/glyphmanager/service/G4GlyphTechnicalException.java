package com.daldetro.glyphmanager.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Base technical exception of the glyph manager.
 */
public class G4GlyphTechnicalException extends SesTechnicalException {

	/**
	 * Default class constructor
	 */
	public G4GlyphTechnicalException() {
		// The four constructors without an EnumError parameter always use G4_GLYPH_TECHNICAL.
		super(EnumError.G4_GLYPH_TECHNICAL);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pMessage A text message describing the occured technical cause of the
	 *                 exception
	 * @param pCause   technical cause of the exception
	 */
	public G4GlyphTechnicalException(String pMessage, Throwable pCause) {
		super(pMessage, pCause, EnumError.G4_GLYPH_TECHNICAL);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pMessage A text message describing the occured technical cause of the
	 *                 exception
	 */
	public G4GlyphTechnicalException(String pMessage) {
		super(pMessage, EnumError.G4_GLYPH_TECHNICAL);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pCause technical cause of the exception
	 */
	public G4GlyphTechnicalException(Throwable pCause) {
		super(pCause, EnumError.G4_GLYPH_TECHNICAL);
	}

	/**
	 * Constructor with a specific error code, for subclasses
	 * 
	 * @param pErrorCode the error code
	 */
	public G4GlyphTechnicalException(EnumError pErrorCode) {
		// Subclasses such as G4GlyphCannotLoadImageException pass their own error code through
		// this constructor and the three below, so they can be caught as this type.
		super(pErrorCode);
	}

	/**
	 * Same as above, with a message and a cause alongside the subclass error code.
	 */
	public G4GlyphTechnicalException(String pMessage, Throwable pCause, EnumError pErrorCode) {
		super(pMessage, pCause, pErrorCode);
	}

	public G4GlyphTechnicalException(String pMessage, EnumError pErrorCode) {
		super(pMessage, pErrorCode);
	}

	public G4GlyphTechnicalException(Throwable pCause, EnumError pErrorCode) {
		super(pCause, pErrorCode);
	}
}
