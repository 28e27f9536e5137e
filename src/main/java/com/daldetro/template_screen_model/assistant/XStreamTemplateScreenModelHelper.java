/*
 * Registers short XML names for the template screen model types on a caller-supplied XStream
 * instance, so written documents use names such as TemplateScreen instead of fully qualified class
 * names and can be read back into those classes. Names are registered only on the instance passed
 * in, so each instance used for this data needs the call before it writes or parses anything.
 */
package com.daldetro.template_screen_model.assistant;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4DisplayType;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4RGBWBaseColor;
import com.daldetro.commun.mixte.transfertobject.image.IImageReference;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.fontmanager.entite.AbstractSesFontRulesGeneration;
import com.daldetro.fontmanager.entite.EnumG4SesFontRulesGeneration;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.entite.SesFontRulesGenerationByLogicalBounds;
import com.daldetro.fontmanager.entite.SesFontRulesGenerationByVisualBounds;
import com.daldetro.template_screen_model.entity.layout.G4BorderLayout;
import com.daldetro.template_screen_model.entity.layout.G4FlowLayout;
import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4StrategyPositioningTextZone;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrientation;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrigin;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentPosition;
import com.daldetro.template_screen_model.entity.layout.constraints.G4BorderLayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FlowLayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.textconstraints.TemplateTextZoneByLogicalBoundsConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.textconstraints.TemplateTextZoneByVisualBoundsConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.scalable.ScaleFactor;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;
import com.daldetro.template_screen_model.entity.zone.ITemplateTextZone;
import com.daldetro.template_screen_model.entity.zone.barcode.TemplateBarcodeZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateTechnicalContainer;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateCircleZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateEllipseZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateLineZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateRectangleZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateDynamicImageZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateStaticImageZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.thoughtworks.xstream.XStream;

import java.awt.Dimension;

/**
 * helper class registering the XStream aliases of the template screen model entities
 */
public final class XStreamTemplateScreenModelHelper {
	/**
	 * Private constructor: the class holds only the static registration method.
	 */
	private XStreamTemplateScreenModelHelper() {
	}

	/**
	 * Each alias maps a name to a class in both directions: writing emits the name, reading
	 * resolves it back. The strings are part of the stored format, so renaming one stops older XML
	 * using the previous name from being read with this instance.
	 */
	public static void initXStreamAlias(final XStream xstream) {
		// The only alias here starting with a lowercase letter; matching is case-sensitive, so it
		// must stay exactly as stored documents spell it.
		xstream.alias("templateScreenSet", TemplateScreenSet.class);
		xstream.alias("TemplateScreenFamilySet", TemplateScreenFamilySet.class);
		xstream.alias("TemplateScreen", TemplateScreen.class);
		// An alias on an interface names only that type; objects are written under the alias of
		// their runtime class, so concrete types need their own entries.
		xstream.alias("IImageReference", IImageReference.class);

		/**
		 * Template zones
		 */
		xstream.alias("TemplateBarcodeZone", TemplateBarcodeZone.class);
		// A zone class without an entry is not rejected; its instances are written under the fully
		// qualified class name.
		xstream.alias("TemplateTextZone", TemplateTextZone.class);
		xstream.alias("TemplateStaticImageZone", TemplateStaticImageZone.class);
		xstream.alias("TemplateDynamicImageZone", TemplateDynamicImageZone.class);
		xstream.alias("TemplateContainerZone", TemplateContainerZone.class);
		xstream.alias("TemplatePriceContainerZone", TemplatePriceContainerZone.class);
		xstream.alias("TemplateTechnicalContainer", TemplateTechnicalContainer.class);
		// Every name in this method is distinct, so the order of these calls does not change the
		// result.
		xstream.alias("ITemplateTextZone", ITemplateTextZone.class);

		/**
		 * Layout manager
		 */
		// flow layout
		xstream.alias("G4FlowLayout", G4FlowLayout.class);
		// Layouts and their constraint objects both get short names.
		xstream.alias("G4FlowLayoutConstraints", G4FlowLayoutConstraints.class);
		// border layout
		xstream.alias("G4BorderLayout", G4BorderLayout.class);
		xstream.alias("G4BorderLayoutConstraints", G4BorderLayoutConstraints.class);
		// free layout
		xstream.alias("G4FreePositionLayout", G4FreePositionLayout.class);
		xstream.alias("G4FreePositionLayoutConstraints", G4FreePositionLayoutConstraints.class);

		/**
		 * geometrics
		 */
		xstream.alias("TemplateEllipseZone", TemplateEllipseZone.class);
		// Circle and ellipse keep separate names, so reading restores the exact shape class.
		xstream.alias("TemplateCircleZone", TemplateCircleZone.class);
		xstream.alias("TemplateLineZone", TemplateLineZone.class);
		xstream.alias("TemplateRectangleZone", TemplateRectangleZone.class);
		/**
		 * g4 enums
		 */
		xstream.alias("EnumG4RGBWBaseColor", EnumG4RGBWBaseColor.class);
		// Enum aliases rename only the type; XStream writes each constant by its name, so renaming
		// a constant also breaks reading existing documents.
		xstream.alias("EnumTypeCodeArticle", EnumTypeCodeArticle.class);
		xstream.alias("EnumG4DisplayZoneType", EnumG4DisplayZoneType.class);
		xstream.alias("EnumG4DisplayType", EnumG4DisplayType.class);
		xstream.alias("EnumG4TemplateComponentOrigin", EnumG4TemplateComponentOrigin.class);
		xstream.alias("EnumG4TemplateComponentAlignment", EnumG4TemplateComponentAlignment.class);
		xstream.alias("EnumG4TemplateComponentOrientation", EnumG4TemplateComponentOrientation.class);
		xstream.alias("EnumG4TemplateComponentPosition", EnumG4TemplateComponentPosition.class);
		xstream.alias("EnumG4StrategyPositioningTextZone", EnumG4StrategyPositioningTextZone.class);

		/**
		 * font management
		 */
		xstream.alias("EnumG4SesFontRulesGeneration", EnumG4SesFontRulesGeneration.class);
		xstream.alias("SesFontDescription", SesFontDescription.class);
		// Any instance of the abstract type is written under its concrete subclass's alias,
		// registered on the next lines.
		xstream.alias("AbstractSesFontRulesGeneration", AbstractSesFontRulesGeneration.class);
		xstream.alias("SesFontRulesGenerationByLogicalBounds", SesFontRulesGenerationByLogicalBounds.class);
		xstream.alias("SesFontRulesGenerationByVisualBounds", SesFontRulesGenerationByVisualBounds.class);
		// Text-zone constraint types for the visual and logical bounds strategies, next to the
		// matching font rule generators.
		xstream.alias("TemplateTextZoneByVisualBoundsConstraints", TemplateTextZoneByVisualBoundsConstraints.class);
		xstream.alias("TemplateTextZoneByLogicalBoundsConstraints", TemplateTextZoneByLogicalBoundsConstraints.class);
		xstream.alias("G4SubpixelCombination", G4SubpixelCombination.class);

		/**
		 * misc
		 */
		xstream.alias("Dimension", Dimension.class);
		// Value types such as the java.awt Dimension above would otherwise appear under their full
		// package path.
		xstream.alias("ScaleFactor", ScaleFactor.class);
		xstream.alias("Position2D", Position2D.class);
		xstream.alias("ImageParameters", ImageParameters.class);

	}

}
