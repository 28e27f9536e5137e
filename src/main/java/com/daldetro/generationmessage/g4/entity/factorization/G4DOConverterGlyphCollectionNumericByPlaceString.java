/*
 * Place-string collection converter that indexes every glyph as a numeric glyph.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;

public class G4DOConverterGlyphCollectionNumericByPlaceString
	extends AbstractG4DOConverterGlyphCollectionByPlaceString {

	public G4DOConverterGlyphCollectionNumericByPlaceString() {
		super(EnumImageType.NUMERIC_GLYPH);
	}

}
