/*
 * Glyph-list drawing order tagged TEXT_GLYPH_COLLECTION; everything else, including glyph layout
 * and equality, is inherited from AbstractG4GlyphListDrawingOrder.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;

public class G4TextGlyphListDrawingOrder extends AbstractG4GlyphListDrawingOrder {

    public G4TextGlyphListDrawingOrder(G4GlyphCollection glyphCollection, Position2D firstLetterPosition) {
        super(glyphCollection, EnumG4DrawingOrderType.TEXT_GLYPH_COLLECTION, firstLetterPosition);
    }
}
