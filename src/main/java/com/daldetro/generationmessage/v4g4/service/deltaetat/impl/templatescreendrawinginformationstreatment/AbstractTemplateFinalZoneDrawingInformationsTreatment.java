/*
 * Builds the drawing information of a single leaf zone of a template screen. A subclass supplies a
 * drawing order for the zone, and that order's size becomes the zone's size. The zone is then
 * attached to the information of its enclosing container. Both hooks work on the zone's
 * DisplayZoneDrawingInformations and the stack held by the superclass. The size written by the
 * first hook is what the second one tests, so initialisation must run before attachment for the
 * same zone.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.CantReducedFontSizeException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4TemplateScreenVisitorException;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * implements methods to initialize drawing order informations, add drawing order to their zones
 * then add their zones to the nearest container zones
 *
 */
public abstract class AbstractTemplateFinalZoneDrawingInformationsTreatment extends AbstractDrawingInformationsTreatment {

    public AbstractTemplateFinalZoneDrawingInformationsTreatment(ValuesToZoneContainer valuesToZoneContainer, G4ShelfLabelState shelfLabelState, Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack, IG4LayoutMgr layoutMgr, IG4GlyphMgr glyphMgr, ISesSymbologyMgr sesSymbologyMgr, IG4ShelfLabelDefinition shelfLabelDefinition, TransitionSession transitionSession, Map<String, TransitionSessionResizing> transitionSessionMap, List<CreateurMessageWarning> createurMessageWarning) {
        super(valuesToZoneContainer, shelfLabelState, displayZoneDrawingInformationsStack, layoutMgr, glyphMgr, sesSymbologyMgr, shelfLabelDefinition, transitionSession, transitionSessionMap, createurMessageWarning);
    }

    /**
     * There are three outcomes. A drawing order supplies its own size and is queued. A null order
     * leaves a default-constructed Dimension2D as the size and queues nothing. A
     * CantReducedFontSizeException is only logged, so this call changes neither the size nor the
     * list, and processing of the screen goes on.
     */
    @Override
    protected void initDrawingOrderAndAddItToDrawingOrderList(AbstractTemplateDisplayZone displayZone, DisplayZoneDrawingInformations zoneDrawingInformations) throws G4TemplateScreenVisitorException {
        try {
            IDrawingOrder drawingOrder = generateDrawingOrder(displayZone, zoneDrawingInformations);
            if (null != drawingOrder) {
                zoneDrawingInformations.setSize(drawingOrder.gimeSize());
                zoneDrawingInformations.addToDrawingOrderList(drawingOrder);
            } else {
                zoneDrawingInformations.setSize(new Dimension2D());
            }
        } catch (CantReducedFontSizeException e) {
            logger.warn("no drawing order informations generated for the " + zoneDrawingInformations.getId(),e);
        }
    }

    /**
     * Subclasses build the order for their zone type and may return null when nothing can be
     * drawn. The caller above turns null into a default-constructed size instead of failing.
     */
    protected abstract IDrawingOrder generateDrawingOrder(AbstractTemplateDisplayZone displayZone, DisplayZoneDrawingInformations zoneDrawingInformations) throws G4TemplateScreenVisitorException,CantReducedFontSizeException;

    @Override
    protected void addChildDisplayZoneInformationsToParentDisplayZoneInformations(AbstractTemplateDisplayZone displayZone, DisplayZoneDrawingInformations childDisplayZoneDrawingInformations) throws G4TemplateScreenVisitorException {
        //on ne la rajoute pas si elle ne fait pas de taille
        if (!childDisplayZoneDrawingInformations.getSize().isEqualsToZeroDimension()) {
            //the parent informations are the second element of the stack
            DisplayZoneDrawingInformations parentDisplayZoneDrawingInformations = gimeSecondElementFromStack();
            // Only children with a non-zero size reach the parent's child list, which a container
            // later iterates to lay out its children. A zero-size zone therefore takes no room in
            // its container's layout.
            parentDisplayZoneDrawingInformations.getChildren().add(childDisplayZoneDrawingInformations);
        }
    }



}
