package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;

/**
 * Configures the place-glyph parent for the text glyph image type passed to super and inherits all
 * of its conversion behaviour unchanged.
 */
public class G4DOConverterTextGlyphByPlaceGlyph extends AbstractG4DOConverterByPlaceGlyph {

	public G4DOConverterTextGlyphByPlaceGlyph() {
		super(EnumImageType.TEXT_GLYPH_WITHOUT_PLACE_STRING_UNICAST);
	}

}
