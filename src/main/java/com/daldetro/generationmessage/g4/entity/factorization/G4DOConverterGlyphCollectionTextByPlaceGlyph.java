/*
 * Place-glyph collection converter bound to text glyphs without place-string unicast.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;

public class G4DOConverterGlyphCollectionTextByPlaceGlyph
extends AbstractG4DOConverterGlyphCollectionByPlaceGlyph {

	public G4DOConverterGlyphCollectionTextByPlaceGlyph() {
		super(EnumImageType.TEXT_GLYPH_WITHOUT_PLACE_STRING_UNICAST);
	}

}
