/*
 * Immutable pair of integer scales; equality, hash and text depend on the two values alone.
 */
package com.daldetro.template_screen_model.entity.scalable;

import java.io.Serializable;

/**
 * Horizontal and vertical scale factors of a scalable zone (1 by 1 means no scaling).
 */
public class ScaleFactor implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int xScale;
	private final int yScale;

	public ScaleFactor(int xScale, int yScale) {
		this.xScale = xScale;
		this.yScale = yScale;
	}

	public int getXScale() {
		return xScale;
	}

	public int getYScale() {
		return yScale;
	}

	@Override
	public int hashCode() {
		// For example, 2 by 3 gives 31*2+3 = 65, and 1 by 1 gives 32.
		return 31 * xScale + yScale;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// ScaleFactor.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ScaleFactor other = (ScaleFactor) obj;
		return xScale == other.xScale && yScale == other.yScale;
	}

	@Override
	public String toString() {
		return xScale + "x" + yScale;
	}
}
