package com.daldetro.glyphmanager.entite;

import java.awt.Rectangle;

/**
 * Size of a glyph image and the position where the glyph origin is drawn in it.
 */
public class SizeAndPosition {

    private final Rectangle dimension;
    private final int positionX;
    private final int positionY;

    public SizeAndPosition(Rectangle dimension, int positionX, int positionY) {
        this.dimension = dimension;
        this.positionX = positionX;
        this.positionY = positionY;
    }

    public Rectangle getDimension() {
        return dimension;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }
}
