/*
 * Wraps a glyph collection as one alphabet letter, so an alphabet's letter list can hold glyph
 * collections beside other kinds of letter.
 */
package com.daldetro.shelf_label.entite.alphabet;

import com.daldetro.glyphmanager.entite.G4GlyphCollection;

public class G4AlphabetLetterG4GlyphCollection implements IG4AlphabetLetter {

    private static final long serialVersionUID = 1L;

    private G4GlyphCollection glyphCollection;

    /**
     * Leaves the glyph collection null until setGlyphCollection is called.
     */
    public G4AlphabetLetterG4GlyphCollection() {
    }

    public G4AlphabetLetterG4GlyphCollection(G4GlyphCollection image) {
        this.glyphCollection = image;
    }

    public G4GlyphCollection getGlyphCollection() {
        return glyphCollection;
    }

    public void setGlyphCollection(G4GlyphCollection glyphCollection) {
        this.glyphCollection = glyphCollection;
    }

}
