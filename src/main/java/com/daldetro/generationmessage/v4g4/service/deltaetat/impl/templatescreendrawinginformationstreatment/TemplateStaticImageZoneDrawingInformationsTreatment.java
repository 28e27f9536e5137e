/*
 * Turns a static image zone into one image drawing order. The glyph manager renders the zone's
 * image parameters into a bitmap, using the display configuration of the shelf label family being
 * generated. The bitmap is sized from the zone's maximum size, scaled by the current transition
 * session resizing. generateDrawingOrder is the hook that the abstract final-zone treatment calls;
 * generateImage gathers the target size, the display configuration and the image parameters, and
 * turns a load failure into the visitor's own exception.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4ImageDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4TemplateScreenVisitorException;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4Image;
import com.daldetro.glyphmanager.service.G4GlyphCannotLoadImageException;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateStaticImageZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.List;
import java.util.Map;

public class TemplateStaticImageZoneDrawingInformationsTreatment extends AbstractTemplateFinalZoneDrawingInformationsTreatment {

	public TemplateStaticImageZoneDrawingInformationsTreatment(ValuesToZoneContainer valuesToZoneContainer,
			G4ShelfLabelState shelfLabelState, Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack,
			IG4LayoutMgr layoutMgr, IG4GlyphMgr glyphMgr, ISesSymbologyMgr sesSymbologyMgr,
			IG4ShelfLabelDefinition shelfLabelDefinition, TransitionSession transitionSession,
			Map<String, TransitionSessionResizing> transitionSessionMap,
			List<CreateurMessageWarning> createurMessageWarning) {
		super(valuesToZoneContainer, shelfLabelState, displayZoneDrawingInformationsStack, layoutMgr, glyphMgr,
				sesSymbologyMgr, shelfLabelDefinition, transitionSession, transitionSessionMap, createurMessageWarning);
	}

	@Override
	protected IDrawingOrder generateDrawingOrder(AbstractTemplateDisplayZone displayZone,
			DisplayZoneDrawingInformations zoneDrawingInformations) throws G4TemplateScreenVisitorException {
		// The cast expects only static image zones to reach this method; any other zone type fails
		// here with a ClassCastException.
		TemplateStaticImageZone templateImageZone = (TemplateStaticImageZone) displayZone;
		G4Image g4Image = generateImage(templateImageZone);
		// The order pairs the generated bitmap with the zone's foreground pen.
		return new G4ImageDrawingOrder(g4Image ,
				templateImageZone.getForegroundPenDefinition());
	}

	private G4Image generateImage(TemplateStaticImageZone templateImageZone) throws G4TemplateScreenVisitorException {
		try {
			Dimension2D targetDimension = calculateDimensionWithCurrentTransitionSession(templateImageZone);
			IG4DisplayConfiguration displayConfiguration = gimeG4DisplayConfigurationForCurrentESL();
			ImageParameters imageParameters = templateImageZone.getImageParameters();
			
			// The generated image type passed here is always MISSING_IMAGE, whatever image
			// parameters the zone holds.
			return g4GlyphMgr.generateBitmap(
					EnumGeneratedImageType.MISSING_IMAGE,
					imageParameters, targetDimension, displayConfiguration);
		} catch (G4GlyphCannotLoadImageException e) {
			// Wrapping keeps the original cause, so callers of the visitor handle a single checked
			// exception type for every zone.
			throw new G4TemplateScreenVisitorException("exception while generating the G4Image of the static image zone", e);
		}
	}


	/**
	 * The configuration is looked up by the family id in the shelf label state, so the bitmap is
	 * built for the label family currently being generated.
	 */
	private IG4DisplayConfiguration gimeG4DisplayConfigurationForCurrentESL() {
		return shelfLabelDefinition
				.gimeG4DisplayConfiguration(shelfLabelState.getShelfLabelFamillyId());
	}


	/**
	 * Starts from the zone's maximum size rather than its content, then scales height and width
	 * separately with the same resizing entry.
	 */
	private Dimension2D calculateDimensionWithCurrentTransitionSession(TemplateStaticImageZone templateImageZone) {
		TransitionSessionResizing transitionSession = this.gimeTransitionSessionInMap(templateImageZone);
		Dimension2D targetDimension = templateImageZone.getMaxSize();
		targetDimension.setHeight(this.multiplyByTransitionSessionSizeFactorMinOne(
				targetDimension.height, transitionSession));
		targetDimension.setWidth(this.multiplyByTransitionSessionSizeFactorMinOne(
				targetDimension.width, transitionSession));
		return targetDimension;
	}



}
