/*
 * Handles circle zones of a template screen with exactly the behaviour of the ellipse zone
 * treatment it extends, since it overrides nothing.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * A circle is treated as an ellipse here. Drawing-order generation, sizing and attachment to the
 * parent all come from TemplateEllipseZoneDrawingInformationsTreatment, so any change made there
 * changes circles as well, and circle-only behaviour needs an override in this class.
 */
public class TemplateCircleZoneDrawingInformationsTreatment extends TemplateEllipseZoneDrawingInformationsTreatment {
    /**
     * Passes its collaborators and shared state, including the stack of zone drawing information
     * and the resizing map, to the ellipse treatment unchanged.
     */
    public TemplateCircleZoneDrawingInformationsTreatment(ValuesToZoneContainer valuesToZoneContainer, G4ShelfLabelState shelfLabelState, Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack, IG4LayoutMgr layoutMgr, IG4GlyphMgr glyphMgr, ISesSymbologyMgr sesSymbologyMgr, IG4ShelfLabelDefinition shelfLabelDefinition, TransitionSession transitionSession, Map<String, TransitionSessionResizing> transitionSessionMap, List<CreateurMessageWarning> createurMessageWarning) {
        super(valuesToZoneContainer, shelfLabelState, displayZoneDrawingInformationsStack, layoutMgr, glyphMgr, sesSymbologyMgr, shelfLabelDefinition, transitionSession, transitionSessionMap, createurMessageWarning);
    }
}
