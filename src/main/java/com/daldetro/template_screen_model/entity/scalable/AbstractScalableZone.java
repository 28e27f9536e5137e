/*
 * Adds one scale factor to a display zone. The interface pair putScaleFactor/gimeScaleFactor and
 * the bean pair getScaleFactor/setScaleFactor read and write the same field, so a value set
 * through one is seen through the other. Equality and hash take the factor in after the parent's
 * zone fields.
 */
package com.daldetro.template_screen_model.entity.scalable;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

/**
 * A display zone drawn with a horizontal and vertical scale factor, 1 by 1 unless set.
 */
public abstract class AbstractScalableZone extends AbstractTemplateDisplayZone implements IScalableZone {

	private static final long serialVersionUID = 1L;

	/**
	 * Both constructors keep this 1 by 1 default; only the setters replace it, and they accept
	 * null.
	 */
	private ScaleFactor scaleFactor = new ScaleFactor(1, 1);

	public AbstractScalableZone(EnumG4DisplayZoneType displayZoneType) {
		super(displayZoneType);
	}

	public AbstractScalableZone(EnumG4DisplayZoneType displayZoneType, String ident, String name,
			G4SubpixelCombination foregroundPenDefinition, Dimension2D maxSize) {
		super(displayZoneType, ident, name, foregroundPenDefinition, maxSize);
	}

	@Override
	public void putScaleFactor(ScaleFactor scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	@Override
	public ScaleFactor gimeScaleFactor() {
		return scaleFactor;
	}

	public ScaleFactor getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(ScaleFactor scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	@Override
	public int hashCode() {
		// With a 2 by 3 factor, whose hash is 31*2+3 = 65, the result is 31 times the parent hash
		// plus 65; a null factor adds 0.
		return 31 * super.hashCode() + (scaleFactor == null ? 0 : scaleFactor.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		AbstractScalableZone other = (AbstractScalableZone) obj;
		return scaleFactor == null ? other.scaleFactor == null : scaleFactor.equals(other.scaleFactor);
	}
}
