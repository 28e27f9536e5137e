/*
 * Holds an integer factor for each of the x and y axes, 1 by 1 by default, and is compared and
 * hashed on both values so it can key a map; toString gives forms such as "2x3".
 */
package com.daldetro.commun.technical.tools.util;

import java.io.Serializable;

/**
 * A factor on each axis, 1 by 1 when not given.
 */
public class Factor2D implements Serializable {

	private static final long serialVersionUID = 1L;

	private int xFactor;

	private int yFactor;

	public Factor2D() {
		this(1, 1);
	}

	public Factor2D(final int xFactor, final int yFactor) {
		super();
		this.xFactor = xFactor;
		this.yFactor = yFactor;
	}

	@Override
	public int hashCode() {
		// Example: factors (2, 3) hash to 31*2+3 = 65, and (1, 34) also gives 65; equals still
		// tells them apart.
		return 31 * xFactor + yFactor;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Factor2D)) {
			return false;
		}
		final Factor2D other = (Factor2D) obj;
		return xFactor == other.xFactor && yFactor == other.yFactor;
	}

	@Override
	public String toString() {
		return xFactor + "x" + yFactor;
	}
}
