package com.daldetro.glyphmanager.entite;

import com.daldetro.commun.technical.graphics2d.Dimension2D;

/**
 * An ellipse of a given size, outlined with the thickness of the superclass or filled.
 */
public class G4EllipseShape extends AbstractG4SizedShape {

    public G4EllipseShape() {
        super();
    }

    public G4EllipseShape(Dimension2D size, boolean filled) {
        super(size, filled);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof G4EllipseShape && super.equals(obj);
    }

    @Override
    public String gimeExtraInformation() {
        return gimeExtraInformation("ELLIPSE");
    }
}
