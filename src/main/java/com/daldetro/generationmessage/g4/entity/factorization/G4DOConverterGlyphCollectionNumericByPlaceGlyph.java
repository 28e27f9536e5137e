/*
 * Place-glyph collection converter bound to the numeric glyph image type.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;

public class G4DOConverterGlyphCollectionNumericByPlaceGlyph
extends AbstractG4DOConverterGlyphCollectionByPlaceGlyph {

	public G4DOConverterGlyphCollectionNumericByPlaceGlyph() {
		super(EnumImageType.NUMERIC_GLYPH);
	}

}
