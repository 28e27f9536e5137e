/*
 * Place-string collection converter that indexes glyphs as text glyphs with place-string unicast.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;

public class G4DOConverterGlyphCollectionTextByPlaceString
	extends AbstractG4DOConverterGlyphCollectionByPlaceString {

	public G4DOConverterGlyphCollectionTextByPlaceString() {
		super(EnumImageType.TEXT_GLYPH_WITH_PLACE_STRING_UNICAST);
	}

}
