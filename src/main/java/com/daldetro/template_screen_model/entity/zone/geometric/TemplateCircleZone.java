/*
 * Circle zone built as an ellipse whose width and height are always equal. The zone type is fixed
 * to CIRCLE, so it stays distinct from an ELLIPSE zone even though it shares the ellipse code.
 */
package com.daldetro.template_screen_model.entity.zone.geometric;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

public class TemplateCircleZone extends TemplateEllipseZone {

    public TemplateCircleZone() {
        super(EnumG4DisplayZoneType.CIRCLE);
    }

    /**
     * Create a cercle
     * @param size
     *            width and height of the circle
     */
    public TemplateCircleZone(String ident, String name, G4SubpixelCombination foregroundPenDefinition, int size) {
        // A single size fills both dimensions: size 40 gives a 40 by 40 maximum size.
        super(EnumG4DisplayZoneType.CIRCLE, ident, name, foregroundPenDefinition, new Dimension2D( size, size ));
    }

}
