package com.daldetro.glyphmanager.service;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Base runtime exception of the glyph manager.
 */
public class G4GlyphRuntimeException extends SesRuntimeException {

	/**
	 * Default class constructor
	 */
	public G4GlyphRuntimeException() {
		// The four constructors without an EnumError parameter always use G4_GLYPH_RUNTIME.
		super(EnumError.G4_GLYPH_RUNTIME);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pMessage A text message describing the occured technical cause of the
	 *                 exception
	 * @param pCause   technical cause of the exception
	 */
	public G4GlyphRuntimeException(String pMessage, Throwable pCause) {
		super(pMessage, pCause, EnumError.G4_GLYPH_RUNTIME);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pMessage A text message describing the occured technical cause of the
	 *                 exception
	 */
	public G4GlyphRuntimeException(String pMessage) {
		super(pMessage, EnumError.G4_GLYPH_RUNTIME);
	}

	/**
	 * Full class constructor
	 * 
	 * @param pCause technical cause of the exception
	 */
	public G4GlyphRuntimeException(Throwable pCause) {
		super(pCause, EnumError.G4_GLYPH_RUNTIME);
	}

	/**
	 * Constructor with a specific error code, for subclasses
	 * 
	 * @param pErrorCode the error code
	 */
	public G4GlyphRuntimeException(EnumError pErrorCode) {
		// Subclasses pass their own error code through this constructor and the three below. This
		// is how a subclass keeps its specific code while still being caught as this type.
		super(pErrorCode);
	}

	/**
	 * Same as above, with a message and a cause alongside the subclass error code.
	 */
	public G4GlyphRuntimeException(String pMessage, Throwable pCause, EnumError pErrorCode) {
		super(pMessage, pCause, pErrorCode);
	}

	public G4GlyphRuntimeException(String pMessage, EnumError pErrorCode) {
		super(pMessage, pErrorCode);
	}

	public G4GlyphRuntimeException(Throwable pCause, EnumError pErrorCode) {
		super(pCause, pErrorCode);
	}
}
