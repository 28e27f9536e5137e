/*
 * Configures the place-glyph parent for numeric glyphs and inherits all of its conversion
 * behaviour unchanged.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;

public class G4DOConverterNumericGlyphByPlaceGlyph extends AbstractG4DOConverterByPlaceGlyph {

	public G4DOConverterNumericGlyphByPlaceGlyph() {
		super(EnumImageType.NUMERIC_GLYPH);
	}

}
