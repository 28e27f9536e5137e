/*
 * Describes each kind of drawable element of a G4 system. Each kind has a range size, the first
 * index of its index window and the window's maximum size. It also holds the drawing order type it
 * maps to and an identifier label. Numeric glyphs own the low window, and every other kind shares
 * the window above it.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;

public enum EnumImageType {

    /**
     * Window starts at 0 with maximum size 64, so numeric glyph indices are 0 to 63.
     */
    NUMERIC_GLYPH(16                , 0, 64, EnumG4DrawingOrderType.NUMERIC_GLYPH_COLLECTION, "NUMERIC_GLYPH_ID"), // Les 64 premières images
    /**
     * NUMERIC_GLYPH.allRangeMaximumSize is already 64 here because enum constants are built in
     * declaration order. This window starts at 64 with size 4032 - 64 = 3968, so indices 64 to
     * 4031. The kinds that follow use the same window.
     */
    TEXT_GLYPH_WITHOUT_PLACE_STRING_UNICAST(256, NUMERIC_GLYPH.allRangeMaximumSize, 4032 - NUMERIC_GLYPH.allRangeMaximumSize, EnumG4DrawingOrderType.TEXT_GLYPH_COLLECTION, "TEXT_GLYPH_ID"), // Les 3968 images restantes
    /**
     * Same window as the line above, but its range size is 128 instead of the 256 used by the
     * other non-numeric kinds.
     */
    TEXT_GLYPH_WITH_PLACE_STRING_UNICAST(128, NUMERIC_GLYPH.allRangeMaximumSize, 4032 - NUMERIC_GLYPH.allRangeMaximumSize, EnumG4DrawingOrderType.TEXT_GLYPH_COLLECTION, "TEXT_GLYPH_ID"), // Les 3968 images restantes
    TEXT_FIXED_GLYPH(256, NUMERIC_GLYPH.allRangeMaximumSize, 4032 - NUMERIC_GLYPH.allRangeMaximumSize,  EnumG4DrawingOrderType.TEXT_FIXED_GLYPH_COLLECTION, "TEXT_GLYPH_ID"), // Les 3968 images restantes
    IMAGE(256, NUMERIC_GLYPH.allRangeMaximumSize, 4032 - NUMERIC_GLYPH.allRangeMaximumSize, EnumG4DrawingOrderType.IMAGE, "IMAGE_ID"), // Les 3968 images restantes
    BAR_CODE(256, NUMERIC_GLYPH.allRangeMaximumSize, 4032 - NUMERIC_GLYPH.allRangeMaximumSize, EnumG4DrawingOrderType.BAR_CODE, "BAR_CODE_ID"), // Les 3968 images restantes
    LINE(256, NUMERIC_GLYPH.allRangeMaximumSize, 4032 - NUMERIC_GLYPH.allRangeMaximumSize, EnumG4DrawingOrderType.LINE, "LINE_ID"), // Les 3968 images restantes
    RECTANGLE(256, NUMERIC_GLYPH.allRangeMaximumSize, 4032 - NUMERIC_GLYPH.allRangeMaximumSize, EnumG4DrawingOrderType.RECTANGLE, "RECTANGLE_ID"); // Les 3968 images restantes

    private final int rangeSize;
    private final int firstIndex;
    private final int allRangeMaximumSize;
    /**
     * Not final, unlike the index fields: each constant is a single shared instance, so
     * setDrawingOrderType changes the value for every user of that constant.
     */
    private EnumG4DrawingOrderType drawingOrderType;
    private String identifier;

    public int getRangeSize() {
        return rangeSize;
    }

    private EnumImageType(int rangeSize, int firstIndex, int allRangeMaximumSize, EnumG4DrawingOrderType drawingOrderType, String identifier) {
        this.rangeSize = rangeSize;
        this.firstIndex = firstIndex;
        this.allRangeMaximumSize = allRangeMaximumSize;
        this.drawingOrderType = drawingOrderType;
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return name();
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getAllRangeMaximumSize() {
        return allRangeMaximumSize;
    }

    public EnumG4DrawingOrderType getDrawingOrderType() {
        return drawingOrderType;
    }

    public void setDrawingOrderType(EnumG4DrawingOrderType drawingOrderType) {
        this.drawingOrderType = drawingOrderType;
    }

    /**
     * The label is not unique: all three text glyph kinds return "TEXT_GLYPH_ID".
     */
    public String getIdentifier() {
        return identifier;
    }
}
