/*
 * Turns one glyph image into script orders. The image is first indexed in the shared context as a
 * text glyph without place-string. If the context returns no index, no orders are produced.
 * Otherwise a glyph offset order is emitted when the image's index range start differs from the
 * context's current offset, followed by a place glyph order.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetGlyphOffset;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.glyphmanager.entite.G4Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts one glyph image into a place glyph order, preceded by a glyph
 * offset order when the index range changes.
 */
public class G4DOConverterGlyphByPlaceGlyphInDisplayScript
extends AbstractG4DOConverterByPlaceGlyph {

	public G4DOConverterGlyphByPlaceGlyphInDisplayScript() {
		super(EnumImageType.TEXT_FIXED_GLYPH);
	}

	@Override
	public List<IG4ScriptOrder> convertToOrderList(G4Image image,
			G4FactorizationContext factorizationContext)
					throws G4FactorizationException {
		List<IG4ScriptOrder> orderList = new ArrayList<>();

		// Indexing uses this fixed image type, not the one given to the constructor.
		IndexedG4Image indexedImage = factorizationContext.indexImage(image,
				EnumImageType.TEXT_GLYPH_WITHOUT_PLACE_STRING_UNICAST);
		// A null index produces an empty list, so the glyph is silently skipped.
		if (indexedImage == null) {
			return orderList;
		}

		// for index range set glyph offset order
		if (factorizationContext.getGlyphOffset() != indexedImage.gimeIndexRangeFirstIndex()) {
			// Updating the context means following glyphs in the same range skip the order: with
			// offset 0 and a range starting at 128, one offset order for 128 is emitted, then none
			// for the next glyph in that range.
			factorizationContext.setGlyphOffset(indexedImage.gimeIndexRangeFirstIndex());
			orderList.add(new G4ScriptOrderSetGlyphOffset(
					factorizationContext.getGlyphOffset()));
		}

		orderList.add(new G4ScriptOrderPlaceGlyph(indexedImage));
		return orderList;
	}

}
