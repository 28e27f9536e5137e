/*
 * Computes the overlapping size of two axis-aligned rectangles, each given by its lowest corner
 * position and its size. Access goes through one lazily created shared instance. The instance
 * holds no state, so the lock in getInstance only guards its creation.
 */
package com.daldetro.commun.technical.tools.util;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;

public final class Graphic2DUtil {

	private static Graphic2DUtil g2DUtil;

	private static final Object LOCK = new Object();

	public static Graphic2DUtil getInstance() {
		synchronized (LOCK) {
			if (null == Graphic2DUtil.g2DUtil) {
				Graphic2DUtil.g2DUtil = new Graphic2DUtil();
			}
			return Graphic2DUtil.g2DUtil;
		}
	}

	private Graphic2DUtil() {
		super();
	}

	public Dimension2D computeIntersectionBetweenTwoDimensionsAtTwoPositions(
			final Dimension2D dimension1,
			final Position2D position1,
			final Dimension2D dimension2,
			final Position2D position2) {
		// On each axis, the overlap starts at the larger of the two start coordinates and ends at
		// the smaller of the two end coordinates (position plus extent).
		final int startXPosition = Math.max(position1.getXPosition(), position2.getXPosition());
		final int startYPosition = Math.max(position1.getYPosition(), position2.getYPosition());
		final int endXPosition = Math.min(position1.getXPosition() + dimension1.getWidth(),
				position2.getXPosition() + dimension2.getWidth());
		final int endYPosition = Math.min(position1.getYPosition() + dimension1.getHeight(),
				position2.getYPosition() + dimension2.getHeight());
		// Rectangles that only touch or lie apart give start >= end and a 0x0 result. For example,
		// (0,0) size 4x4 with (2,1) size 4x4 gives start (2,1), end (4,4), so 2x3.
		if (startXPosition < endXPosition && startYPosition < endYPosition) {
			return new Dimension2D(endXPosition - startXPosition, endYPosition - startYPosition);
		}
		return new Dimension2D(0, 0);
	}
}
