package com.daldetro.glyphmanager.service;

import com.daldetro.glyphmanager.entite.G4Glyph;

import java.io.Serializable;

/**
 * A container for a glyph with interval information on the X and Y axes.
 */
public interface IG4GlyphInterval extends Serializable {

	/**
	 * Gives the glyph wrapped in the interval information
	 * 
	 * @return a glyph
	 */
	public G4Glyph gimeGlyph();

	/**
	 * Gives the interval in pixel on the X axis
	 * 
	 * @return An interval in pixel
	 */
	public Integer gimeIntervalX();

	/**
	 * Gives the interval in pixel on the Y axis
	 * 
	 * @return An interval in pixel
	 */
	public Integer gimeIntervalY();
}
