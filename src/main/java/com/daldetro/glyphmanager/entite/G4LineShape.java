package com.daldetro.glyphmanager.entite;

import com.daldetro.commun.technical.graphics2d.Position2D;

/**
 * A line between two positions. Thickness and the horizontal and vertical factors live in the
 * superclass, and all three also take part in equals and hashCode here.
 */
public class G4LineShape extends AbstractG4GeometricShape {

	/**
	 * Start position of the line
	 */
	private Position2D startPosition;

	/**
	 * End position of the line
	 */
	private Position2D endPosition;

	/**
	 * Default class constructor
	 */
	public G4LineShape() {

	}

	/**
	 * Complete class constructor
	 * 
	 * @param pStartPosition The start position of the line
	 * @param pEndPosition   The end position of the line
	 * @param pThickness     The line's thickness
	 */
	public G4LineShape(Position2D pStartPosition, Position2D pEndPosition, int pThickness) {

		super(pThickness);
		startPosition = pStartPosition;
		endPosition = pEndPosition;
		
	}

	/**
	 * Gives startPosition field value
	 * 
	 * @return start position
	 */
	public Position2D getStartPosition() {
		return startPosition;
	}

	/**
	 * Assigns startPosition field value
	 * 
	 * @param startPosition the start position to set
	 */
	public void setStartPosition(Position2D startPosition) {
		this.startPosition = startPosition;
	}

	/**
	 * Gives endPosition field value
	 * 
	 * @return end position
	 */
	public Position2D getEndPosition() {
		return endPosition;
	}

	/**
	 * Assigns endPosition field value
	 * 
	 * @param endPosition the end position to set
	 */
	public void setEndPosition(Position2D endPosition) {
		this.endPosition = endPosition;
	}

	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes exactly the fields that equals compares, so equal lines get equal hash codes. A
		// null position contributes 0.
		result = prime * result + ((endPosition == null) ? 0 : endPosition.hashCode());
		result = prime * result + ((startPosition == null) ? 0 : startPosition.hashCode());
		result = prime * result + getThickness();
		result = prime * result + getHorizontalFactor();
		result = prime * result + getVerticalFactor();
		return result;
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		// instanceof lets an instance of a subclass compare equal to a line that has the same
		// field values.
		if (!(obj instanceof G4LineShape)) {
			return false;
		}

		G4LineShape other = (G4LineShape) obj;
		if (endPosition == null) {
			if (other.endPosition != null) {
				return false;
			}
		} else if (!endPosition.equals(other.endPosition)) {
			return false;
		}

		if (startPosition == null) {
			if (other.startPosition != null) {
				return false;
			}
		} else if (!startPosition.equals(other.startPosition)) {
			return false;
		}

		// Thickness and both factors are ints, so they are compared directly with !=.
		if (getThickness() != other.getThickness()) {
			return false;
		}

		if (getHorizontalFactor() != other.getHorizontalFactor()) {
			return false;
		}

		if (getVerticalFactor() != other.getVerticalFactor()) {
			return false;
		}

		return true;
	}

	/**
	 * @see Object#toString()
	 * 
	 */
	@Override
	public String toString() {

		StringBuilder stringBuilder = new StringBuilder();
		// Uses the runtime class name, so a subclass prints its own name in front of the brackets.
		stringBuilder.append(this.getClass().getSimpleName());

		stringBuilder.append("[");
		stringBuilder.append("startPosition=").append(startPosition).append(",");
		stringBuilder.append("endPosition=").append(endPosition).append(",");
		stringBuilder.append("thickness=").append(getThickness()).append(",");
		stringBuilder.append("horizontalFactor=").append(getHorizontalFactor()).append(",");
		stringBuilder.append("verticalFactor=").append(getVerticalFactor());
		stringBuilder.append("]");

		return stringBuilder.toString();
	}

	/**
	 * Builds a string describing this line with its start and end positions.
	 */
	@Override
	public String gimeExtraInformation() {
		// Both positions must be set, because a null one throws NullPointerException here, while
		// toString just prints null. Example: start (0, 5) and end (10, 5) give "LINE (0, 5) -->
		// (10, 5)".
		return "LINE (" + getStartPosition().getXPosition() + ", " + getStartPosition().getYPosition() + ") --> ("
				+ getEndPosition().getXPosition() + ", " + getEndPosition().getYPosition() + ")";
	}

}
