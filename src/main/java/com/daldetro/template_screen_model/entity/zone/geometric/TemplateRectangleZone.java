/*
 * Holds a rectangle zone: a dimension, an outline thickness and a filled flag, with the type fixed
 * to RECTANGLE by the no-argument constructor. hashCode and equals fold these three fields into
 * the base zone's results, so a null dimension hashes to 0 and equals only another null dimension.
 */
package com.daldetro.template_screen_model.entity.zone.geometric;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

/**
 * Draws a rectangle of a given dimension, outlined with a line thickness or filled.
 */
public class TemplateRectangleZone extends AbstractTemplateDisplayZone {

	private static final long serialVersionUID = 1L;

	private Dimension2D dimension;
	/**
	 * Starts at 1, so a rectangle outline has a width even if setThickness is never called.
	 */
	private int thickness = 1;
	private boolean filled;

	public TemplateRectangleZone() {
		super(EnumG4DisplayZoneType.RECTANGLE);
	}

	public Dimension2D getDimension() {
		return dimension;
	}

	public void setDimension(Dimension2D dimension) {
		this.dimension = dimension;
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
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
		int result = super.hashCode();
		// The dimension, thickness and filled flag are folded in that order, each after
		// multiplying by 31, so the hash changes with any of them.
		result = prime * result + (dimension == null ? 0 : dimension.hashCode());
		result = prime * result + thickness;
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
		TemplateRectangleZone other = (TemplateRectangleZone) obj;
		return thickness == other.thickness && filled == other.filled
				&& (dimension == null ? other.dimension == null : dimension.equals(other.dimension));
	}
}
