package com.daldetro.generationmessage.g4.entity.script.ds;

/**
 * Represente l'operation de placement d'une glyphe lors d'un PLACE_STRING.
 */
public class PlaceStringInstructionPlaceGlyph implements IPlaceStringInstruction {

	/**
	 * Index is stored unchecked; negative values pass through.
	 */
	private final int glyphIndex;
	
	public PlaceStringInstructionPlaceGlyph(int glyphIndex) {
		this.glyphIndex = glyphIndex;
	}

	public int getGlyphIndex() {
		return glyphIndex;
	}
}
