/*
 * Turns a rectangle zone of a template screen into one drawing order. A filled zone becomes a box;
 * otherwise it becomes an outline whose line thickness follows the zone's transition session
 * resizing. generateDrawingOrder is the hook that the abstract final-zone treatment calls: it
 * looks up the resizing entry for the zone, sizes the rectangle through computeSizeZone and passes
 * the zone's rotation to generateRectangleDrawingOrder. The order is built at a new Position2D,
 * and the screen treatment later shifts each drawing order by its zone's absolute position and
 * rotation.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BoxDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4RectangleDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4TemplateScreenVisitorException;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateRectangleZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.List;
import java.util.Map;

public class TemplateRectangleZoneDrawingInformationsTreatment extends AbstractTemplateFinalZoneDrawingInformationsTreatment {

	public TemplateRectangleZoneDrawingInformationsTreatment(ValuesToZoneContainer valuesToZoneContainer,
			G4ShelfLabelState shelfLabelState, Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack,
			IG4LayoutMgr layoutMgr, IG4GlyphMgr glyphMgr, ISesSymbologyMgr sesSymbologyMgr,
			IG4ShelfLabelDefinition shelfLabelDefinition, TransitionSession transitionSession, 
			Map<String, TransitionSessionResizing> transitionSessionMap,
			List<CreateurMessageWarning> createurMessageWarning) {
		super(valuesToZoneContainer, shelfLabelState, displayZoneDrawingInformationsStack, layoutMgr, glyphMgr,
				sesSymbologyMgr, shelfLabelDefinition, transitionSession, transitionSessionMap,
				createurMessageWarning);
	}

	@Override
	protected IDrawingOrder generateDrawingOrder(AbstractTemplateDisplayZone displayZone,
			DisplayZoneDrawingInformations drawingInformations) throws G4TemplateScreenVisitorException {
		// The cast expects only rectangle zones to reach this method; any other zone type fails
		// here with a ClassCastException.
		TemplateRectangleZone rectangleZone = (TemplateRectangleZone) displayZone;
		TransitionSessionResizing transitionSessionRectangleZone = this
				.gimeTransitionSessionInMap(rectangleZone);	
		Dimension2D dimension = rectangleZone.getDimension();
		// The template dimension goes through the zone's resizing entry, so the drawn size follows
		// the current transition session and not the raw template size.
		Dimension2D size = computeSizeZone(dimension, transitionSessionRectangleZone);
		// The rotation is taken from the zone's drawing informations as it stands at this point
		// and handed to the order unchanged.
		float rotation = drawingInformations.getRotation();
		return generateRectangleDrawingOrder(rotation, rectangleZone, size);
	}

	
	/**
	 * Picks the order type from isFilled; the size arrives already resized, so only the outline
	 * thickness still needs scaling here.
	 */
	private IDrawingOrder generateRectangleDrawingOrder(float rotation, 
			TemplateRectangleZone rectangleZone, Dimension2D size) {
		TransitionSessionResizing transitionSessionRectangleZone = this
				.gimeTransitionSessionInMap(rectangleZone);
        if (rectangleZone.isFilled()) {
            return new G4BoxDrawingOrder(
            		new Position2D(), size, 
            		rectangleZone.getForegroundPenDefinition(),
            		rotation);
            
        } else {
        	// Only an outline has a line thickness, and it is scaled with the same resizing entry
        	// as the size; a filled box has no thickness to scale.
        	int lineThickness = this.multiplyByTransitionSessionSizeFactorMinOne(rectangleZone.getThickness(), 
        			transitionSessionRectangleZone);
            return new G4RectangleDrawingOrder(
            		new Position2D(), size, lineThickness,
            		rectangleZone.getForegroundPenDefinition(),
            		rotation);
            
        }
	}

}
