/*
 * Mutable size of one font cell in dots, dotX columns by dotY rows, plus a font size;
 * DPFontPattern and LanguageUnichar read dotX and dotY to size their grids and patterns.
 */
package com.daldetro.commun.client.assistant.dp;

/**
 * represent dimension and size comportement for handheld
 * 
 */
public class DimensionHandheldFont {


	/**
	 * Width of a glyph in dots, which is the number of columns.
	 */
	private Integer dotX = null;

	/**
	 * Height of a glyph in dots, which is the number of rows per glyph.
	 */
	private Integer dotY = null;

	private Integer fontSize = null;

	public DimensionHandheldFont(Integer dotX, Integer dotY, Integer fontSize) {
		super();
		this.dotX = dotX;
		this.dotY = dotY;
		this.fontSize = fontSize;
	}

	/**
	 * Leaves all three values null; the pattern code unboxes dotX and dotY, so both must be set
	 * before use.
	 */
	public DimensionHandheldFont() {
	}

	public final Integer getDotX() {
		return this.dotX;
	}

	public final Integer getDotY() {
		return this.dotY;
	}

	public final void setDotX(Integer dotX) {
		this.dotX = dotX;
	}

	public final void setDotY(Integer dotY) {
		this.dotY = dotY;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DotX : " + this.dotX + ";");
		builder.append("DotY : " + this.dotY + ";");
		builder.append("FontSize : " + this.fontSize + ";");
		return builder.toString();
	}

	public final Integer getFontSize() {
		return this.fontSize;
	}

	public final void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

}
