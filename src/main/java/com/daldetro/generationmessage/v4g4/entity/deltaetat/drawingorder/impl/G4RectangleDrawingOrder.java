/*
 * Drawing order for a rectangle outline. Its position, size, pen and rotation go to the base
 * order, and the line thickness is kept here and added to equality, hash and toString.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

/**
 * Draws the outline of a rectangle of the order's size, with a line thickness.
 */
public class G4RectangleDrawingOrder extends AbstractDrawingOrder {

    private static final long serialVersionUID = 1L;

    private final int thickness;

    public G4RectangleDrawingOrder(Position2D position, Dimension2D size, int thickness,
            G4SubpixelCombination subpixelCombination, float rotation) {
        // Unlike the line and image orders, this one passes the caller's rotation through. The
        // boolean flag is always false for rectangles.
        super(EnumG4DrawingOrderType.RECTANGLE, position, size, subpixelCombination, rotation, false);
        this.thickness = thickness;
    }

    public int getThickness() {
        return thickness;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + thickness;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof check after super.equals guards the cast that reads the other order's
        // thickness.
        if (!super.equals(obj) || !(obj instanceof G4RectangleDrawingOrder)) {
            return false;
        }
        return thickness == ((G4RectangleDrawingOrder) obj).thickness;
    }

    @Override
    public String toString() {
        return super.toString() + " " + getSize() + " thickness: " + thickness;
    }
}
