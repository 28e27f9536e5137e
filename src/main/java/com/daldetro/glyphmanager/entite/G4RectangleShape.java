package com.daldetro.glyphmanager.entite;

import com.daldetro.commun.technical.graphics2d.Dimension2D;

/**
 * A rectangle of a given size, outlined with the thickness of the superclass or filled.
 */
public class G4RectangleShape extends AbstractG4SizedShape {

    public G4RectangleShape() {
        super();
    }

    public G4RectangleShape(Dimension2D size, boolean filled) {
        super(size, filled);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof G4RectangleShape && super.equals(obj);
    }

    @Override
    public String gimeExtraInformation() {
        return gimeExtraInformation("RECTANGLE");
    }
}
