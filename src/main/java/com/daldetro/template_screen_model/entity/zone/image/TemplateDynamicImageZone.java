package com.daldetro.template_screen_model.entity.zone.image;

import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

/**
 * Zone that shows an image; the image parameters say how it is rendered and resized.
 * The image reference itself comes with the values of the label.
 */
public class TemplateDynamicImageZone extends AbstractTemplateImageZone {

	private static final long serialVersionUID = 1L;

	public TemplateDynamicImageZone() {
		super(EnumG4DisplayZoneType.DYNAMIC_IMAGE);
	}

	public TemplateDynamicImageZone(String ident, String name, ImageParameters imageParameters,
			G4SubpixelCombination foregroundPenDefinition, Dimension2D maxSize) {
		super(EnumG4DisplayZoneType.DYNAMIC_IMAGE, ident, name, imageParameters, foregroundPenDefinition, maxSize);
	}
}
