/*
 * Base of the image zones: it adds image parameters to the display zone and passes the zone type
 * chosen by each subclass up to the base constructor. The short constructor leaves the parameters
 * null until setImageParameters is called. The long one forwards ident, name, foreground pen and
 * maximum size to the base and keeps the parameters here.
 */
package com.daldetro.template_screen_model.entity.zone.image;

import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

/**
 * Zone that shows an image; the image parameters say how it is rendered and resized.
 */
public abstract class AbstractTemplateImageZone extends AbstractTemplateDisplayZone {

	private static final long serialVersionUID = 1L;

	private ImageParameters imageParameters;

	public AbstractTemplateImageZone(EnumG4DisplayZoneType displayZoneType) {
		super(displayZoneType);
	}

	public AbstractTemplateImageZone(EnumG4DisplayZoneType displayZoneType, String ident, String name,
			ImageParameters imageParameters, G4SubpixelCombination foregroundPenDefinition, Dimension2D maxSize) {
		super(displayZoneType, ident, name, foregroundPenDefinition, maxSize);
		this.imageParameters = imageParameters;
	}

	public ImageParameters getImageParameters() {
		return imageParameters;
	}

	public void setImageParameters(ImageParameters imageParameters) {
		this.imageParameters = imageParameters;
	}

	@Override
	public int hashCode() {
		// Multiplies the base hash by 31 and adds the parameters' hash, or 0 when they are null,
		// the same way the geometric zones fold in their fields.
		return 31 * super.hashCode() + (imageParameters == null ? 0 : imageParameters.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		AbstractTemplateImageZone other = (AbstractTemplateImageZone) obj;
		// Two null parameter sets count as equal; otherwise the comparison is left to
		// ImageParameters.equals.
		return imageParameters == null ? other.imageParameters == null : imageParameters.equals(other.imageParameters);
	}
}
