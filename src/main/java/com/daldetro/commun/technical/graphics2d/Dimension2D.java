package com.daldetro.commun.technical.graphics2d;

import java.io.Serializable;

/**
 * A size of integer width and height, in pixels.
 */
public class Dimension2D implements Serializable {

	private static final long serialVersionUID = 1L;

	public int width;

	public int height;

	public Dimension2D() {
		super();
	}

	public Dimension2D(final int width, final int height) {
		super();
		this.width = width;
		this.height = height;
	}

	/**
	 * Size of the box spanned by two corners, whatever their order.
	 */
	public Dimension2D(final Position2D startPosition, final Position2D endPosition) {
		this(Math.abs(endPosition.getXPosition() - startPosition.getXPosition()),
				Math.abs(endPosition.getYPosition() - startPosition.getYPosition()));
	}

	/**
	 * True when this width or this height is smaller than the other's.
	 */
	public boolean hasAtLeastOneDimensionSmaller(final Dimension2D other) {
		return width < other.width || height < other.height;
	}

	/**
	 * Swaps width and height (in place), as a rotation of 90 degrees does.
	 */
	public void inverse() {
		final int oldWidth = width;
		width = height;
		height = oldWidth;
	}

	public boolean isEqualsToZeroDimension() {
		return width == 0 && height == 0;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	@Override
	public int hashCode() {
		return 31 * width + height;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Dimension2D)) {
			return false;
		}
		final Dimension2D other = (Dimension2D) obj;
		return width == other.width && height == other.height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
