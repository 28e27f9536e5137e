/*
 * Holds a line zone of the template: a start and an end position, a thickness and a filled flag,
 * on top of what the base display zone keeps. The no-argument constructor fixes the zone type to
 * LINE. hashCode and equals extend the base versions with these four fields, so two lines are
 * equal only when the base comparison passes and all four fields match.
 */
package com.daldetro.template_screen_model.entity.zone.geometric;

import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

/**
 * Draws a line from a start position to an end position, relative to the zone, with a thickness.
 */
public class TemplateLineZone extends AbstractTemplateDisplayZone {

	private static final long serialVersionUID = 1L;

	private Position2D startPosition;
	private Position2D endPosition;
	/**
	 * Starts at 1, so a line built with the no-argument constructor has a thickness even if
	 * setThickness is never called.
	 */
	private int thickness = 1;
	private boolean filled;

	public TemplateLineZone() {
		super(EnumG4DisplayZoneType.LINE);
	}

	public Position2D getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(Position2D startPosition) {
		this.startPosition = startPosition;
	}

	public Position2D getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(Position2D endPosition) {
		this.endPosition = endPosition;
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Each step multiplies the running result by 31 before adding a field's hash, so swapping
		// start and end changes the hash; a null position counts as 0, matching equals, where two
		// null positions are equal.
		result = prime * result + (startPosition == null ? 0 : startPosition.hashCode());
		result = prime * result + (endPosition == null ? 0 : endPosition.hashCode());
		result = prime * result + thickness;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (filled ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		TemplateLineZone other = (TemplateLineZone) obj;
		return thickness == other.thickness && filled == other.filled
				&& (startPosition == null ? other.startPosition == null : startPosition.equals(other.startPosition))
				&& (endPosition == null ? other.endPosition == null : endPosition.equals(other.endPosition));
	}
}
