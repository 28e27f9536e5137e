/*
 * Drawing order for a run of glyphs that starts at a given first-letter position. The inherited
 * position, size and pen stay at the type-only constructor defaults until they are set. The glyph
 * collection and start point are fixed at construction. They extend the parent's equals, hashCode
 * and toString, and calculateGlyphPosition lays the glyphs out along X from that start.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;

public abstract class AbstractG4GlyphListDrawingOrder extends AbstractDrawingOrder {
    private final G4GlyphCollection glyphCollection;
    /**
     * Start point of glyph 0; every other glyph position is derived from it by
     * calculateGlyphPosition.
     */
    private final Position2D firstLetterPosition;

    public AbstractG4GlyphListDrawingOrder(G4GlyphCollection glyphCollection, EnumG4DrawingOrderType drawingOrderType, Position2D firstLetterPosition) {
        super(drawingOrderType);
        this.glyphCollection = glyphCollection;
        this.firstLetterPosition = firstLetterPosition;
    }

    /**
     * @return the glyphCollection
     */
    public G4GlyphCollection getGlyphCollection() {
        return glyphCollection;
    }

    /**
     * @return the firstLetterPosition
     */
    public Position2D getFirstLetterPosition() {
        return firstLetterPosition;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Adds the two final fields after the parent's hash, in the same order that equals checks
        // them.
        result = prime * result + ((glyphCollection == null) ? 0 : glyphCollection.hashCode());
        result = prime * result + ((firstLetterPosition == null) ? 0 : firstLetterPosition.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The parent comparison runs first, so two glyph lists must also match in pen, position,
        // size, rotation and flag.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof AbstractG4GlyphListDrawingOrder))
            return false;
        AbstractG4GlyphListDrawingOrder other = (AbstractG4GlyphListDrawingOrder) obj;
        if (glyphCollection == null) {
            if (other.glyphCollection != null)
                return false;
        } else if (!glyphCollection.equals(other.glyphCollection))
            return false;
        if (firstLetterPosition == null) {
            if (other.firstLetterPosition != null)
                return false;
        } else if (!firstLetterPosition.equals(other.firstLetterPosition))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Appends the first-letter position and the collection's characters to the parent's text;
        // firstLetterPosition must be non-null here.
        return super.toString() + "position of the first letter : (" + firstLetterPosition.getXPosition() + "," + firstLetterPosition.getYPosition() + ")" + " GLYPHS: \""
                + getGlyphCollection().getCharacters() + "\"";
    }

    /**
     * Builds a new Position2D from firstLetterPosition, so the stored start point is not changed.
     * For each glyph i before index, it adds that glyph's width plus gimeIntervalXBeforeGlyph(i)
     * to X and leaves Y alone. Example: widths 6 and 8 with intervals 1 and 2 put index 2 at
     * 6+1+8+2 = 17 to the right of glyph 0. Index 0 or a negative index returns the start point.
     */
    public Position2D calculateGlyphPosition(int index) {
        Position2D pos = new Position2D();
        pos.add(firstLetterPosition);
        for (int i = 0; i < index; i++) {
            pos.setXPosition(pos.getXPosition() + glyphCollection.gimeGlyph(i).getWidth() + glyphCollection.gimeIntervalXBeforeGlyph(i));
        }
        return pos;
    }
}
