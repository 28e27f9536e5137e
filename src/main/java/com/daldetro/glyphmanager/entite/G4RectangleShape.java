package com.daldetro.glyphmanager.entite;

import com.daldetro.commun.technical.graphics2d.Dimension2D;

/**
 * A rectangle of a given size, outlined with the thickness of the superclass or filled.
 */
public class G4RectangleShape extends AbstractG4GeometricShape {

	/**
	 * Size of the rectangle before the scale factors
	 */
	private Dimension2D size;

	private boolean filled;

	public G4RectangleShape() {
		super();
	}

	public G4RectangleShape(Dimension2D size, boolean filled) {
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof G4RectangleShape)) {
			return false;
		}
		G4RectangleShape other = (G4RectangleShape) obj;
		return (size == null ? other.size == null : size.equals(other.size)) && filled == other.filled
				&& getThickness() == other.getThickness() && getHorizontalFactor() == other.getHorizontalFactor()
				&& getVerticalFactor() == other.getVerticalFactor();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[size=" + size + ",filled=" + filled + ",thickness=" + getThickness()
				+ ",horizontalFactor=" + getHorizontalFactor() + ",verticalFactor=" + getVerticalFactor() + "]";
	}

	@Override
	public String gimeExtraInformation() {
		return "RECTANGLE " + size + (filled ? " filled" : " thickness " + getThickness());
	}
}
