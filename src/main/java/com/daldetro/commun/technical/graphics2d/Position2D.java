/*
 * Mutable integer point. add moves it in place, so every holder of the same instance sees the
 * move, while the copy constructor gives a separate point to move. Equality compares both
 * coordinates and accepts subclasses through instanceof.
 */
package com.daldetro.commun.technical.graphics2d;

import java.io.Serializable;

/**
 * A point of integer coordinates on a screen or a label, in pixels.
 */
public class Position2D implements Serializable {

	private static final long serialVersionUID = 1L;

	private int xPosition;

	private int yPosition;

	public Position2D() {
		super();
	}

	public Position2D(final int xPosition, final int yPosition) {
		super();
		this.xPosition = xPosition;
		this.yPosition = yPosition;
	}

	/**
	 * Copy of the given position.
	 */
	public Position2D(final Position2D position) {
		// Reads the other position's fields directly, so a null position throws
		// NullPointerException.
		this(position.xPosition, position.yPosition);
	}

	/**
	 * Moves this position by the given offset (in place).
	 */
	public void add(final Position2D offset) {
		// Plain int addition wraps on overflow: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
		xPosition += offset.xPosition;
		yPosition += offset.yPosition;
	}

	public int getXPosition() {
		return xPosition;
	}

	public void setXPosition(final int xPosition) {
		this.xPosition = xPosition;
	}

	public int getYPosition() {
		return yPosition;
	}

	public void setYPosition(final int yPosition) {
		this.yPosition = yPosition;
	}

	@Override
	public int hashCode() {
		// For example (2, 3) hashes to 65, and so does (0, 65); such collisions are allowed.
		return 31 * xPosition + yPosition;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof also returns false for null.
		if (!(obj instanceof Position2D)) {
			return false;
		}
		final Position2D other = (Position2D) obj;
		return xPosition == other.xPosition && yPosition == other.yPosition;
	}

	@Override
	public String toString() {
		return "(" + xPosition + ", " + yPosition + ")";
	}
}
