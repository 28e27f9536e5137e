package com.daldetro.template_screen_model.entity.zone.image;

import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

/**
 * Zone that shows an image; the image parameters say how it is rendered and resized.
 * The image reference is part of the template.
 */
public class TemplateStaticImageZone extends AbstractTemplateImageZone {

	private static final long serialVersionUID = 1L;

	public TemplateStaticImageZone() {
		super(EnumG4DisplayZoneType.STATIC_IMAGE);
	}

	public TemplateStaticImageZone(String ident, String name, ImageParameters imageParameters,
			G4SubpixelCombination foregroundPenDefinition, Dimension2D maxSize) {
		super(EnumG4DisplayZoneType.STATIC_IMAGE, ident, name, imageParameters, foregroundPenDefinition, maxSize);
	}
}
