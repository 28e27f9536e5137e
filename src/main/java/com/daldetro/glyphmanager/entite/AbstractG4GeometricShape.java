package com.daldetro.glyphmanager.entite;

/**
 * A geometric shape (line, rectangle, ellipse) drawn as a G4 image with a line thickness.
 */
public abstract class AbstractG4GeometricShape extends G4Image {

    /**
     * Line thickness, in pixels, before the scale factors
     */
    private int thickness = 1;

    public AbstractG4GeometricShape() {
        super();
    }

    public AbstractG4GeometricShape(int thickness) {
        super();
        this.thickness = thickness;
    }

    public int getThickness() {
        return thickness;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }
}
