/*
 * Builds an image drawing order for a dynamic image zone. It looks up the text value bound to the
 * zone for the current screen memory and screen type, and treats that text as an image file
 * reference. generateImage sizes the image to the zone's maximum size, scaled through the zone's
 * transition session. It then tries the dynamic image directory, the static image directory and a
 * fixed default image in turn, keeping the first bitmap that reports itself loaded. A missing
 * image ends in a null drawing order rather than an exception, while loader and clone failures are
 * wrapped in G4TemplateScreenVisitorException.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.commun.mixte.transfertobject.image.FileImageReference;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ValueToZoneContainerId;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4ImageDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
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
import com.daldetro.template_screen_model.entity.zone.image.TemplateDynamicImageZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * @brief Draws a dynamic image inside a dynamic image zone template 
 */
public class TemplateDynamicImageZoneDrawingInformationsTreatment extends AbstractTemplateFinalZoneDrawingInformationsTreatment {

	@Override
	protected IDrawingOrder generateDrawingOrder(AbstractTemplateDisplayZone displayZone, DisplayZoneDrawingInformations zoneDrawingInformations) 
			throws G4TemplateScreenVisitorException {
		// The cast relies on only TemplateDynamicImageZone instances being routed to this
		// treatment; any other zone type throws ClassCastException here.
		TemplateDynamicImageZone templateImageZone = (TemplateDynamicImageZone) displayZone;
		// The key combines screen memory number, screen type and zone id, so the same zone shown
		// in another screen memory or screen type reads a different value.
		ValueToZoneContainerId valueToZoneContainerId = new ValueToZoneContainerId(transitionSession.getNumScreenMemoryG4(), transitionSession.getScreenType(), templateImageZone.getId());
		// The zone's value is read as a text value whose text is the image reference. For example
		// "promo.png" is tried as "data/image/promo.png", then "images/promo.png", then
		// "cfg/images/rectangle.png".
		ValuesToTextZone valuesToImageZone = (ValuesToTextZone) valuesToZoneContainer.gimeValuesToZone(valueToZoneContainerId);
		G4Image g4Image = generateImage(templateImageZone, valuesToImageZone.getText());
		// generateImage returns null when the zone has no image parameters or when all three file
		// attempts fail to load; the caller then receives no drawing order for this zone.
		if (null == g4Image) {
			return null;
		}
		// The zone's foreground pen definition travels with the image so the order carries both
		// bitmap and pen.
		return new G4ImageDrawingOrder(g4Image , templateImageZone.getForegroundPenDefinition());
	}

	private G4Image generateImage(TemplateDynamicImageZone templateImageZone, String imageRef) throws G4TemplateScreenVisitorException {
		G4Image g4Image;
		
		// The target size is computed before the parameter check, so it is computed even when no
		// image will be generated.
		Dimension2D targetDimension = calculateDimensionWithCurrentTransitionSession(templateImageZone);
		ImageParameters imageParametersClone = null;
		try {
			// Without image parameters no file is tried at all; only a warning is logged.
			if (null == templateImageZone.getImageParameters()) {
				logger.warn("no image found to generate the G4Image of the dynamic image zone ");
				g4Image = null;
			} else {
				// Each attempt below writes its own file reference into these parameters, so they
				// work on a clone rather than on the object held by the zone.
				imageParametersClone = (ImageParameters) templateImageZone.getImageParameters().clone();
				
				// The reference is appended to the directory prefix with no separator added, so it
				// must be a relative name. A null reference becomes the text "null" through Java
				// string concatenation.
				G4Image imageRefFromDynamicDir = generateImageWithFileParameter(imageParametersClone, DIR_IMAGE_DYNAMIC + imageRef, targetDimension);
				if (imageRefFromDynamicDir.isImageLoaded()) {
					g4Image = imageRefFromDynamicDir;
				} else {
					
					g4Image = loadImageFromStaticImageDirectoryOrDefaultOnFailure(imageRef, targetDimension, imageParametersClone);
				}
			}
		} catch (G4GlyphCannotLoadImageException cantLoadException) {
			// Both failure kinds are rethrown with the zone's string form in the message, keeping
			// the original exception as the cause.
			throw new G4TemplateScreenVisitorException("exception while generating the G4Image of the dynamic image zone: " + templateImageZone, cantLoadException);
		} catch (CloneNotSupportedException cloneNotSupported) {
			throw new G4TemplateScreenVisitorException("exception while generating the G4Image of the dynamic image zone: " + templateImageZone, cloneNotSupported);
		}
		return g4Image;
	}

	/**
	 * Second fallback: the same reference is looked up under the static image directory, and the
	 * default image is tried only if that bitmap is not loaded.
	 */
	private G4Image loadImageFromStaticImageDirectoryOrDefaultOnFailure(String imageRef, Dimension2D targetDimension, ImageParameters imageParametersClone)
			throws G4GlyphCannotLoadImageException {
		G4Image imageRefFromStaticDir = generateImageWithFileParameter(imageParametersClone, DIR_IMAGE_STATIC + imageRef, targetDimension);
		G4Image g4Image;
		if (imageRefFromStaticDir.isImageLoaded()) {
			g4Image = imageRefFromStaticDir;
		} else {
			g4Image = loadDefaultImage(targetDimension, imageParametersClone);
		}
		return g4Image;
	}

	/**
	 * Last fallback. It logs the same warning as the missing-parameters case, so the log alone
	 * does not tell which case occurred.
	 */
	private G4Image loadDefaultImage(Dimension2D targetDimension, ImageParameters imageParametersClone) throws G4GlyphCannotLoadImageException {
		G4Image imageRefByDefault = generateImageWithFileParameter(imageParametersClone, IMAGE_BY_DEFAULT, targetDimension);
		G4Image g4Image;
		if (imageRefByDefault.isImageLoaded()) {
			g4Image = imageRefByDefault;
		} else {
			logger.warn("no image found to generate the G4Image of the dynamic image zone ");
			g4Image = null;
		}
		return g4Image;
	}

	/**
	 * Sets the file reference on the given parameters before generating, which is why every caller
	 * passes the clone made in generateImage. The display configuration is fetched again on each
	 * attempt.
	 */
	private G4Image generateImageWithFileParameter(ImageParameters imageParameters, String imageRef, Dimension2D targetDimension) throws G4GlyphCannotLoadImageException {
		IG4DisplayConfiguration displayConfiguration = gimeG4DisplayConfigurationForCurrentESL();
		
		imageParameters.setImageReference(new FileImageReference(imageRef));
		return g4GlyphMgr.generateBitmap(EnumGeneratedImageType.MISSING_IMAGE, imageParameters , targetDimension, displayConfiguration);
	}

	/**
	 * The display configuration is chosen by the shelf label family id held in the current label
	 * state.
	 */
	private IG4DisplayConfiguration gimeG4DisplayConfigurationForCurrentESL() {
		return this.shelfLabelDefinition.gimeG4DisplayConfiguration(this.shelfLabelState.getShelfLabelFamillyId());
	}

	/**
	 * The zone's maximum size is scaled in both height and width through the zone's transition
	 * session resizing. The new values are set on the object that getMaxSize returns.
	 */
	private Dimension2D calculateDimensionWithCurrentTransitionSession(TemplateDynamicImageZone templateImageZone) {
		TransitionSessionResizing transitionSession = gimeTransitionSessionInMap(templateImageZone);
		Dimension2D targetDimension = templateImageZone.getMaxSize();
		targetDimension.setHeight(multiplyByTransitionSessionSizeFactorMinOne(targetDimension.height, transitionSession));
		targetDimension.setWidth(multiplyByTransitionSessionSizeFactorMinOne(targetDimension.width, transitionSession));
		return targetDimension;
	}

	
	/**
	 * The default image is used only after both directory lookups fail to load.
	 */
	private static final String IMAGE_BY_DEFAULT = "cfg/images/rectangle.png";
	private static final String DIR_IMAGE_DYNAMIC = "data/image/";
	private static final String DIR_IMAGE_STATIC = "images/";
	
	/**
	 * Only forwards the shared collaborators to the parent; this treatment keeps no state of its
	 * own.
	 */
	public TemplateDynamicImageZoneDrawingInformationsTreatment(
			ValuesToZoneContainer valuesToZoneContainer, 
			G4ShelfLabelState shelfLabelState,
			Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack,
			IG4LayoutMgr layoutMgr, 
			IG4GlyphMgr glyphMgr, 
			ISesSymbologyMgr sesSymbologyMgr,
			IG4ShelfLabelDefinition shelfLabelDefinition,
			TransitionSession transitionSession,
			Map<String, TransitionSessionResizing> transitionSessionMap,
			List<CreateurMessageWarning> createurMessageWarning) {
		super(valuesToZoneContainer, 
				shelfLabelState, 
				displayZoneDrawingInformationsStack, 
				layoutMgr, 
				glyphMgr, 
				sesSymbologyMgr, 
				shelfLabelDefinition, 
				transitionSession,
				transitionSessionMap,
				createurMessageWarning);
	}

	
}
