/*
 * Drawing order for a straight line that keeps its start, end and thickness beside the base order
 * fields. The base position is the smaller x and the smaller y of the two ends. The size is
 * supplied by the caller and is not computed from the ends. Rotation is 0 and the boolean flag is
 * false. Equality, hash and toString add the two ends and the thickness to the superclass.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

/**
 * Draws a line from a start position to an end position with a thickness. The order's position is
 * the top left corner of the box the line spans, its size the size of that box.
 */
public class G4LineDrawingOrder extends AbstractDrawingOrder {

    private static final long serialVersionUID = 1L;

    private final Position2D startPosition;
    private final Position2D endPosition;
    private final int thickness;

    public G4LineDrawingOrder(Position2D startPosition, Position2D endPosition, int thickness,
            G4SubpixelCombination subpixelCombination, Dimension2D size) {
        // Example: start (10, 5) and end (3, 8) give position (3, 5), so the line may run from any
        // corner of its box. Both positions must be non-null, because their coordinates are read
        // here.
        super(EnumG4DrawingOrderType.LINE,
                new Position2D(Math.min(startPosition.getXPosition(), endPosition.getXPosition()),
                        Math.min(startPosition.getYPosition(), endPosition.getYPosition())),
                size, subpixelCombination, 0f, false);
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.thickness = thickness;
    }

    public Position2D getStartPosition() {
        return startPosition;
    }

    public Position2D getEndPosition() {
        return endPosition;
    }

    public int getThickness() {
        return thickness;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((startPosition == null) ? 0 : startPosition.hashCode());
        result = prime * result + ((endPosition == null) ? 0 : endPosition.hashCode());
        result = prime * result + thickness;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj) || !(obj instanceof G4LineDrawingOrder)) {
            return false;
        }
        G4LineDrawingOrder other = (G4LineDrawingOrder) obj;
        // Start and end are compared in order, so a line from A to B does not equal one from B to
        // A, even though both have the same box.
        return thickness == other.thickness
                && (startPosition == null ? other.startPosition == null : startPosition.equals(other.startPosition))
                && (endPosition == null ? other.endPosition == null : endPosition.equals(other.endPosition));
    }

    @Override
    public String toString() {
        return super.toString() + " from " + startPosition + " to " + endPosition + " thickness: " + thickness;
    }
}
