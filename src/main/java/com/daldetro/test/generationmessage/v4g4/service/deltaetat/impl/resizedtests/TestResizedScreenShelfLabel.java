/*
 * Checks the outcome of the resizing computation on a shelf label whose screen is resized. The
 * test computes the label state without the etiquette visit and finds the drawing informations for
 * the scenario's template screen. It then walks the display zone tree from the main zone, using
 * the inherited transitionSessionResizingMap keyed by zone id. Shown zones with an automatic
 * strategy must fit their maximum size, and not-shown zones must report exactly 10 resizing
 * iterations. Every recorded size factor must lie between 0 and 1. gimeScenario creates the
 * scenario lazily and stores it in the inherited field that the delegating methods read.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests;

import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractG4ShelfLabelResizingScenarioFactory;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.resizedscreen.ResizedScreenG4ShelfLabelScenarioFactory;

import java.util.List;
import java.util.Map;

public class TestResizedScreenShelfLabel extends AbstractResizedScreenG4ShelfLabelDef {

    public void testResizedScreenShelfLabel() throws VisitorException, ContextException {
        G4ShelfLabelState shelfLabelState = computeStateWithoutEtiquetteVisit();
        assertNotNull(shelfLabelState);

        assertNotNull(shelfLabelState.getScreenListDrawingInformations());
        Map<Integer, List<ScreenDrawingInformations>> drawingInformationsMap = shelfLabelState.getScreenListDrawingInformations().getScreenDrawingInformationsMap();
        assertNotNull(drawingInformationsMap);

        // The map is keyed by template screen id; a missing key throws a NullPointerException and
        // an empty list throws on get(0), both before the assertNotNull below.
        ScreenDrawingInformations screenDrawingInformations = drawingInformationsMap.get(getTemplateScreen().getId()).get(0);
        assertNotNull(screenDrawingInformations);

        DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = screenDrawingInformations.getMainDisplayZoneDrawingInformations();
        assertNotNull(mainDisplayZoneDrawingInformations);

        // The tree walk runs before the size-factor check, and both depend on the resizing map
        // having been filled by the state computation above.
        checkDisplayZoneAndItsChildrenZonesMaxSize(mainDisplayZoneDrawingInformations);
        checkSizeFactor();
    }

    private void checkSizeFactor() {
        // Walks every map entry, including zones the tree walk never visits, and accepts both
        // bounds: 0.0 and 1.0 pass.
        for (Map.Entry<String, TransitionSessionResizing> elem : transitionSessionResizingMap.entrySet()) {
            assertTrue(0.0 <= elem.getValue().getSizeFactor());
            assertTrue(1.0 >= elem.getValue().getSizeFactor());
        }
    }

    private void checkDisplayZoneAndItsChildrenZonesMaxSize(DisplayZoneDrawingInformations displayZoneDrawingInformations) {
        assertNotNull(displayZoneDrawingInformations);
        // A zone with no map entry makes the condition below throw a NullPointerException.
        TransitionSessionResizing transitionSessionResizing = transitionSessionResizingMap.get(displayZoneDrawingInformations.getId());
        // Test if a displayZone which has a AutoSize strategy and which is a ShownZone respect Its max Size
        if (transitionSessionResizing.isAutoResizingStrategy() && transitionSessionResizing.isShownZone()) {
            displayZoneDrawingInformationsIsSmallerThanItsMaxSize(displayZoneDrawingInformations);
        }
        if (transitionSessionResizing.isNotShownZone()) {
            // A zone that is not shown is expected to have gone through exactly 10 resizing
            // iterations.
            assertTrue(10 == transitionSessionResizing.getNumberIterationOfResizing());
        }
        // Test Children Zones
        for (DisplayZoneDrawingInformations childDisplayZoneDrawingInformations : displayZoneDrawingInformations.getChildren()) {
            // Recursion only enters children that have children of their own, so a leaf child gets
            // neither the size check nor the iteration check.
            if (0 < childDisplayZoneDrawingInformations.getChildren().size()) {
                checkDisplayZoneAndItsChildrenZonesMaxSize(childDisplayZoneDrawingInformations);
            }
        }
    }

    private void displayZoneDrawingInformationsIsSmallerThanItsMaxSize(DisplayZoneDrawingInformations displayZoneDrawingInformations) {
        // The comparison uses less-or-equal, so a zone exactly at its maximum width or height
        // passes.
        assertTrue(displayZoneDrawingInformations.getName() + " width is lesser than its max width ", displayZoneDrawingInformations.getSize().width <= displayZoneDrawingInformations.getMaxSize().width);
        assertTrue(displayZoneDrawingInformations.getName() + " height is lesser than its max height ", displayZoneDrawingInformations.getSize().height <= displayZoneDrawingInformations.getMaxSize().height);
    }

    @Override
    protected AbstractG4ShelfLabelResizingScenarioFactory gimeScenario() {
        // The factory is created on the first call and reused afterwards, so every later access
        // sees the same scenario instance.
        if (null == scenario) {
            scenario = new ResizedScreenG4ShelfLabelScenarioFactory();
        }
        return scenario;
    }
}
