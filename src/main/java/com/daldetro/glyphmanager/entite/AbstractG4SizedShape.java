package com.daldetro.glyphmanager.entite;

import com.daldetro.commun.technical.graphics2d.Dimension2D;

/**
 * A shape of a given size (rectangle, ellipse), outlined with the thickness of the superclass or
 * filled. Two shapes are equal when the subclass takes the other for one of its kind and their
 * size, filling, thickness and factors are equal.
 */
public abstract class AbstractG4SizedShape extends AbstractG4GeometricShape {

    /**
     * Size of the shape before the scale factors
     */
    private Dimension2D size;

    private boolean filled;

    public AbstractG4SizedShape() {
        super();
    }

    public AbstractG4SizedShape(Dimension2D size, boolean filled) {
        super();
        this.size = size;
        this.filled = filled;
    }

    public Dimension2D getSize() {
        return size;
    }

    public void setSize(Dimension2D size) {
        this.size = size;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((size == null) ? 0 : size.hashCode());
        result = prime * result + (filled ? 1231 : 1237);
        result = prime * result + getThickness();
        result = prime * result + getHorizontalFactor();
        result = prime * result + getVerticalFactor();
        return result;
    }

    /**
     * Compares the fields alone: a subclass checks first that the other object is of its kind.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbstractG4SizedShape)) {
            return false;
        }
        AbstractG4SizedShape other = (AbstractG4SizedShape) obj;
        return (size == null ? other.size == null : size.equals(other.size)) && filled == other.filled
                && getThickness() == other.getThickness() && getHorizontalFactor() == other.getHorizontalFactor()
                && getVerticalFactor() == other.getVerticalFactor();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[size=" + size + ",filled=" + filled + ",thickness=" + getThickness()
                + ",horizontalFactor=" + getHorizontalFactor() + ",verticalFactor=" + getVerticalFactor() + "]";
    }

    /**
     * @param shapeName
     *            the name of the shape, as "RECTANGLE"
     */
    protected String gimeExtraInformation(String shapeName) {
        return shapeName + " " + size + (filled ? " filled" : " thickness " + getThickness());
    }
}
