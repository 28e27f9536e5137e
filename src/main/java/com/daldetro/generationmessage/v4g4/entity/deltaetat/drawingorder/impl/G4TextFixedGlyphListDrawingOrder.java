/*
 * Glyph-list drawing order tagged TEXT_FIXED_GLYPH_COLLECTION; it adds no state or behaviour, so
 * layout, equality and text come from AbstractG4GlyphListDrawingOrder.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;

public class G4TextFixedGlyphListDrawingOrder extends AbstractG4GlyphListDrawingOrder {

    private static final long serialVersionUID = -4195369733113506627L;

    public G4TextFixedGlyphListDrawingOrder(G4GlyphCollection glyphCollection, Position2D firstLetterPosition) {
        super(glyphCollection, EnumG4DrawingOrderType.TEXT_FIXED_GLYPH_COLLECTION, firstLetterPosition);
    }

}
