/*
 * Turns an ellipse zone into an image drawing order by asking the glyph manager to render an
 * ellipse shape. The thickness and the zone size are scaled through the zone's transition session
 * resizing, taken from the inherited map. The zone's own horizontal and vertical scale factors are
 * passed to the glyph manager unchanged. No value is read from the values container, so the shape
 * depends only on the template zone.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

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
import com.daldetro.glyphmanager.entite.G4EllipseShape;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.scalable.ScaleFactor;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateEllipseZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * @brief Draws ellipse inside a Ellipse zone template 
 */
public class TemplateEllipseZoneDrawingInformationsTreatment extends AbstractTemplateFinalZoneDrawingInformationsTreatment {

	@Override
	public IDrawingOrder generateDrawingOrder(AbstractTemplateDisplayZone displayZone, DisplayZoneDrawingInformations ellipseZoneDrawingInformations) 
			throws G4TemplateScreenVisitorException {
		// The cast relies on only TemplateEllipseZone instances being routed here; any other zone
		// type throws ClassCastException.
		TemplateEllipseZone templateEllipseZone = (TemplateEllipseZone) displayZone;
		G4EllipseShape ellipseShape = drawEllipse(templateEllipseZone);
		// The rendered ellipse shape is accepted by the image drawing order together with the
		// zone's foreground pen.
		return new G4ImageDrawingOrder(ellipseShape, templateEllipseZone.getForegroundPenDefinition());
	}

	private G4EllipseShape drawEllipse(TemplateEllipseZone templateEllipseZone) {
		// The resizing is looked up per zone, so zones in the same screen may scale differently.
		TransitionSessionResizing transitionSession = gimeTransitionSessionInMap(templateEllipseZone);
		int thickness = templateEllipseZone.getThickness();
		thickness = multiplyByTransitionSessionSizeFactorMinOne(thickness, transitionSession);
		Dimension2D dimension = templateEllipseZone.gimeDimension();
		// The zone dimension goes through the inherited computeSizeZone with the same resizing
		// used for the thickness, so size and stroke stay consistent.
		Dimension2D size = computeSizeZone(dimension, transitionSession);
		boolean filled = templateEllipseZone.isFilled();
		// Unlike thickness and size, the scale factors are not passed through the transition
		// session.
		ScaleFactor scaleFactor = templateEllipseZone.gimeScaleFactor();
		int horizontalFactor = scaleFactor.getXScale();
		int verticalFactor = scaleFactor.getYScale();
		// The ellipse is drawn with the fill flag taken straight from the template zone.
		return g4GlyphMgr.drawEllipse(EnumGeneratedImageType.MISSING_IMAGE, size, thickness, filled, horizontalFactor, verticalFactor);
	}

	/**
	 * Only forwards the shared collaborators to the parent.
	 */
	public TemplateEllipseZoneDrawingInformationsTreatment(
			ValuesToZoneContainer valuesToZoneContainer,
			G4ShelfLabelState shelfLabelState,
			Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack,
			IG4LayoutMgr layoutMgr, IG4GlyphMgr glyphMgr,
			ISesSymbologyMgr sesSymbologyMgr,
			IG4ShelfLabelDefinition shelfLabelDefinition,
			TransitionSession transitionSession,
			Map<String, TransitionSessionResizing> transitionSessionMap,
			List<CreateurMessageWarning> createurMessageWarning) {
		super(valuesToZoneContainer, shelfLabelState,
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
