/*
 * Builds a line drawing order from a line zone. The start point, end point and thickness are each
 * scaled through the zone's transition session resizing. The glyph manager then draws the line
 * shape only so its size can be read. The order keeps the scaled points and thickness, that size
 * and the zone's foreground pen, but not the shape itself.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4LineDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4TemplateScreenVisitorException;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4LineShape;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateLineZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * @brief Draws line inside a Line zone template 
 */
public class TemplateLineZoneDrawingInformationsTreatment extends AbstractTemplateFinalZoneDrawingInformationsTreatment {

	@Override
	public IDrawingOrder generateDrawingOrder(AbstractTemplateDisplayZone displayZone, DisplayZoneDrawingInformations lineZoneDrawingInformations) 
			throws G4TemplateScreenVisitorException {
		// The cast relies on only TemplateLineZone instances being routed here; the
		// drawing-information argument is not used.
		return generateLineDrawingOrder((TemplateLineZone) displayZone);

	}

	private IDrawingOrder generateLineDrawingOrder(TemplateLineZone templateLineZone) {
		// The same resizing is applied to both end points and the thickness, so the line keeps its
		// proportions.
		TransitionSessionResizing transitionSessionLineZone = gimeTransitionSessionInMap(templateLineZone);
		// Each point is scaled separately; see calculatePositions.
		Position2D startPosition = calculatePositions(templateLineZone.getStartPosition(), transitionSessionLineZone);
		Position2D endPosition = calculatePositions(templateLineZone.getEndPosition(), transitionSessionLineZone);
		int thickness = templateLineZone.getThickness();
		thickness = multiplyByTransitionSessionSizeFactorMinOne(thickness, transitionSessionLineZone);
		// Scale factors are fixed at 1 and 1 here, whereas the ellipse treatment passes the zone's
		// own scale factors.
		G4LineShape lineShape = g4GlyphMgr.drawLine(EnumGeneratedImageType.MISSING_IMAGE, startPosition, endPosition, thickness, 1, 1);
		// Only the size is taken from the drawn shape; the order is rebuilt from the scaled points
		// and thickness.
		Dimension2D lineZoneSize = lineShape.gimeSize();
		return new G4LineDrawingOrder(startPosition , endPosition, thickness, templateLineZone.getForegroundPenDefinition(), lineZoneSize);
	}

	/**
	 * Scales x and y independently with the same helper and returns a new Position2D, so the
	 * template's own start and end positions are only read, never changed, by this method.
	 */
	private Position2D calculatePositions(Position2D position, TransitionSessionResizing transitionSession) {
		int xPosition = position.getXPosition();
		xPosition = multiplyByTransitionSessionSizeFactorMinOne(xPosition, transitionSession);
		int yPosition = position.getYPosition();
		yPosition = multiplyByTransitionSessionSizeFactorMinOne(yPosition, transitionSession);
		return new Position2D(xPosition, yPosition);
	}

	/**
	 * Only forwards the shared collaborators to the parent.
	 */
	public TemplateLineZoneDrawingInformationsTreatment(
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
