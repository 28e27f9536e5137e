/*
 * Glyph-list drawing order tagged NUMERIC_GLYPH_COLLECTION; layout, equality and text all come
 * from AbstractG4GlyphListDrawingOrder, and the inherited drawing state starts at its defaults.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;

public class G4NumericGlyphListDrawingOrder extends AbstractG4GlyphListDrawingOrder {

    public G4NumericGlyphListDrawingOrder(G4GlyphCollection glyphCollection, Position2D firstLetterPosition) {
        super(glyphCollection, EnumG4DrawingOrderType.NUMERIC_GLYPH_COLLECTION, firstLetterPosition);
    }
}
