/*
 * Lays out a container zone once its children's drawing information is known. The container's own
 * information is the head of the shared stack. Its children's sizes, inverted for quarter-turn
 * rotations, are keyed by zone id and passed with the container's layout and resizing entry to the
 * layout manager. The manager returns each child's position and the container's dimension, and
 * both are written back before the inherited size-factor computation runs.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4TemplateScreenVisitorException;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.layout.AbstractG4Layout;
import com.daldetro.template_screen_model.entity.layout.DisplayZonesPositionsAndContainerSize;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateContainerZoneDrawingInformationsTreatment extends AbstractTemplateContainerZoneDrawingInformationsTreatment {
    public TemplateContainerZoneDrawingInformationsTreatment(ValuesToZoneContainer valuesToZoneContainer, G4ShelfLabelState shelfLabelState, Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack, IG4LayoutMgr layoutMgr, IG4GlyphMgr glyphMgr, ISesSymbologyMgr sesSymbologyMgr, IG4ShelfLabelDefinition shelfLabelDefinition, TransitionSession transitionSession, Map<String, TransitionSessionResizing> transitionSessionMap, List<CreateurMessageWarning> createurMessageWarning) {
        super(valuesToZoneContainer, shelfLabelState, displayZoneDrawingInformationsStack, layoutMgr, glyphMgr, sesSymbologyMgr, shelfLabelDefinition, transitionSession, transitionSessionMap, createurMessageWarning);
    }

    @Override
    public boolean computeSizeFactorAndShouldIResizeCurrentDrawingOrder(AbstractTemplateDisplayZone templateDisplayZone, DisplayZoneDrawingInformations displayZoneDrawingInformations) throws G4TemplateScreenVisitorException {
        // Runs first so that the container's size and its children's positions are already set
        // when the inherited size-factor computation is reached.
        computePositionsOfChildrenAndSizeContainer((TemplateContainerZone)templateDisplayZone);
        return super.computeSizeFactorAndShouldIResizeCurrentDrawingOrder(templateDisplayZone,displayZoneDrawingInformations);

    }



    private void computePositionsOfChildrenAndSizeContainer(TemplateContainerZone templateContainerZone){
        // peek reads the head of the deque without removing it, and that head is taken to be this
        // container's own information, whose children are laid out below.
        DisplayZoneDrawingInformations containerZoneDrawingInformations = displayZoneDrawingInformationsStack.peek();
        AbstractG4Layout layout=templateContainerZone.getLayout();
        Map<String,Dimension2D> displayZoneDimensionMap=new HashMap<>();
        for (DisplayZoneDrawingInformations childDisplayZoneDrawingInformations:containerZoneDrawingInformations.getChildren()){
            Dimension2D childDimension= childDisplayZoneDrawingInformations.getSize();
            float childRotation=childDisplayZoneDrawingInformations.getRotation();
            // A child at exactly 90 or 270 degrees has its size inverted before layout, so the
            // layout works with the space the rotated child takes. Any other value, including -90
            // or 450, is used as it is.
            if(childRotation==90f||childRotation==270f){
                childDimension.inverse();
            }
            // The map is keyed by id, so when two children share an id only the last one's size
            // reaches the layout.
            displayZoneDimensionMap.put(childDisplayZoneDrawingInformations.getId(),childDimension);
        }

        // A container with no attached children takes the template's minimum size and nothing is
        // laid out; this also covers the case where every child final zone had zero size.
        if (displayZoneDimensionMap.isEmpty()){
            containerZoneDrawingInformations.setSize(templateContainerZone.getMinSize());
        }else {


            TransitionSessionResizing transitionSession = gimeTransitionSessionInMap(templateContainerZone);
            DisplayZonesPositionsAndContainerSize displayZonesPositionsAndContainerSize=g4LayoutMgr.computeDisplayZonesPositions(layout,displayZoneDimensionMap,transitionSession);

            containerZoneDrawingInformations.setSize(displayZonesPositionsAndContainerSize.getContainerDimension());

            for (DisplayZoneDrawingInformations childDisplayZoneDrawingInformations:containerZoneDrawingInformations.getChildren()){
                // Positions are looked up by child id, and a child whose id is absent from the
                // layout result gets null as its position.
                Position2D childPosition= displayZonesPositionsAndContainerSize.getDisplayZonesPositionMap().get(childDisplayZoneDrawingInformations.getId());
                childDisplayZoneDrawingInformations.setPosition(childPosition);
            }

        }
    }
}
