/*
 * Holds the geometry of an ellipse zone, a width, a height, a line thickness and a filled flag, on
 * top of the parent's scale factor. The size comes through the constructors or the separate
 * setters and is read back only through gimeDimension. All four fields take part in equality and
 * hash after the parent's.
 */
package com.daldetro.template_screen_model.entity.zone.geometric;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.scalable.AbstractScalableZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

/**
 * Draws an ellipse of a given width and height, outlined with a line thickness or filled.
 */
public class TemplateEllipseZone extends AbstractScalableZone {

	private static final long serialVersionUID = 1L;

	/**
	 * Default outline thickness. When a constructor without a size is used, filled stays false and
	 * width and height stay 0 until set.
	 */
	private int thickness = 1;
	private boolean filled;
	private int height;
	private int width;

	public TemplateEllipseZone() {
		super(EnumG4DisplayZoneType.ELLIPSE);
	}

	protected TemplateEllipseZone(EnumG4DisplayZoneType displayZoneType) {
		super(displayZoneType);
	}

	protected TemplateEllipseZone(EnumG4DisplayZoneType displayZoneType, String ident, String name,
			G4SubpixelCombination foregroundPenDefinition, Dimension2D size) {
		super(displayZoneType, ident, name, foregroundPenDefinition, size);
		// The same size goes to the parent as its maximum size; it must not be null, since its
		// width and height are read here.
		this.width = size.getWidth();
		this.height = size.getHeight();
	}

	public TemplateEllipseZone(String ident, String name, G4SubpixelCombination foregroundPenDefinition, int height, int width) {
		// Height comes before width in the parameters, but the Dimension2D is built width first:
		// height 20 and width 40 give a 40 by 20 ellipse.
		this(EnumG4DisplayZoneType.ELLIPSE, ident, name, foregroundPenDefinition, new Dimension2D(width, height));
	}

	/**
	 * @return the width by the height of the ellipse
	 */
	public Dimension2D gimeDimension() {
		// A new object is built from the current fields on each call.
		return new Dimension2D(width, height);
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

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + thickness;
		result = prime * result + (filled ? 1231 : 1237);
		result = prime * result + height;
		result = prime * result + width;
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
		TemplateEllipseZone other = (TemplateEllipseZone) obj;
		return thickness == other.thickness && filled == other.filled && height == other.height && width == other.width;
	}
}
