/*
 * Contract for a drawing order placed on the screen, with gime/put pairs for position, size, pen
 * definition, rotation and reverse-video flag, plus the type and visitor support from
 * IGenericDrawingOrder.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

public interface IDrawingOrder extends IGenericDrawingOrder {
    Position2D gimePosition();

    void putPosition(Position2D pPosition);

    Dimension2D gimeSize();

    void putSize(Dimension2D pSize);

    G4SubpixelCombination gimePenDefinition();

    void putPenDefinition(G4SubpixelCombination pPenDefinition);

    float gimeRotation();

    void putRotation(float pRotation);

    boolean gimeReverseVideo();

    void putReverseVideo(boolean pReverseVideo);

    /**
     * A second reader for the pen definition; in AbstractDrawingOrder it returns the same field as
     * gimePenDefinition.
     */
    G4SubpixelCombination getPenDefinition();
}
