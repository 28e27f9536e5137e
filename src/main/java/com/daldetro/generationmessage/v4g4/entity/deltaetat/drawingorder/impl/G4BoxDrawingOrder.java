/*
 * Rectangle drawing order whose type is fixed to BOX and whose reverse-video flag starts false;
 * position, size, pen and rotation come from the caller. Its text form adds the size.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

public class G4BoxDrawingOrder extends AbstractDrawingOrder {
    private static final long serialVersionUID = 1L;

    public G4BoxDrawingOrder(Position2D position, Dimension2D size, G4SubpixelCombination subpixelCombination, float rotation) {
        super(EnumG4DrawingOrderType.BOX, position, size, subpixelCombination, rotation, false);

    }

    @Override
    public String toString() {
        // Unlike the parent's text, prints the size between position and rotation; rotation is
        // still truncated to an int and the position must be non-null.
        return getType().name() + " " + "Position: (" + getPosition().getXPosition() + ";" + getPosition().getYPosition() + ")" + " " + getSize() + ". Rotation: " + (int) getRotation() +
                (getPenDefinition() == null ? " No pen definition " : " Pen definition: " + getPenDefinition().toString());
    }
}
