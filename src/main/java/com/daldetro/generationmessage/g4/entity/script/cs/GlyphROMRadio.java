package com.daldetro.generationmessage.g4.entity.script.cs;

/**
 * Classe contenant les informations sur une glyph, à savoir son id dans la ROM et son identifiant dans la radio.
 */
public class GlyphROMRadio {
	
	private final int glyphIdROM;
	private final int glyphIdRadio;
	
	/**
	 * The two ids are stored as given; neither range nor relation is checked.
	 */
	public GlyphROMRadio(int glyphIdRom, int glyphIdRadio) {
		this.glyphIdROM = glyphIdRom;
		this.glyphIdRadio = glyphIdRadio;
	}

	public int getGlyphIdROM() {
		return glyphIdROM;
	}

	public int getGlyphIdRadio() {
		return glyphIdRadio;
	}

}
