package com.daldetro.glyphmanager.entite;

import com.daldetro.fontmanager.entite.SesFontDescription;

/**
 * Image of one glyph of a font: the glyph code in the font, the font description it comes from,
 * whether it belongs to an alphanumeric or a numeric string, and the characters it was drawn with.
 * Two glyphs are equal when their glyph code, font and factors are equal.
 */
public class G4Glyph extends G4Image {

    private static final long serialVersionUID = 1L;

    /**
     * Code of the glyph in the java font
     */
    private int glyphCode;

    /**
     * Font description used to draw the glyph
     */
    private SesFontDescription font;

    /**
     * True when the glyph is drawn for an alphanumeric string, false for a numeric one
     */
    private boolean isAlphanumeric;

    /**
     * Characters the glyph was generated with (needed to redraw it the same way)
     */
    private String extraInformation;

    public G4Glyph() {
        super();
    }

    public G4Glyph(int glyphCode, SesFontDescription font) {
        super();
        this.glyphCode = glyphCode;
        this.font = font;
    }

    public int getGlyphCode() {
        return glyphCode;
    }

    public void setGlyphCode(int glyphCode) {
        this.glyphCode = glyphCode;
    }

    public SesFontDescription getFont() {
        return font;
    }

    public void setFont(SesFontDescription font) {
        this.font = font;
    }

    public boolean isAlphanumeric() {
        return isAlphanumeric;
    }

    public void setIsAlphanumeric(boolean isAlphanumeric) {
        this.isAlphanumeric = isAlphanumeric;
    }

    public String getExtraInformation() {
        return extraInformation;
    }

    public void setExtraInformation(String extraInformation) {
        this.extraInformation = extraInformation;
    }

    /**
     * Only what identifies the glyph takes part, not its image data, size or compression: a glyph
     * equals its regenerated (compressed or uncompressed) form.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + glyphCode;
        result = prime * result + ((font == null) ? 0 : font.hashCode());
        result = prime * result + (isAlphanumeric ? 1231 : 1237);
        result = prime * result + getHorizontalFactor();
        result = prime * result + getVerticalFactor();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        G4Glyph other = (G4Glyph) obj;
        return glyphCode == other.glyphCode && isAlphanumeric == other.isAlphanumeric
                && (font == null ? other.font == null : font.equals(other.font))
                && getHorizontalFactor() == other.getHorizontalFactor() && getVerticalFactor() == other.getVerticalFactor();
    }

    @Override
    public String toString() {
        return "G4Glyph[code=" + glyphCode + ",font=" + font + ",size=" + getWidth() + "x" + getHeight() + "]";
    }

    @Override
    public String gimeExtraInformation() {
        return "GLYPH " + glyphCode + " " + (font == null ? "" : font.getName() + " " + font.getSize());
    }
}
