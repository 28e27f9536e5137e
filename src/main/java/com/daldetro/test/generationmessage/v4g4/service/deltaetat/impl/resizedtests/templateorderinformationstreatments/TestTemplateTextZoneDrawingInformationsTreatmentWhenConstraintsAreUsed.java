/*
 * Runs the drawing-information order check twice on one family from TemplateTextZoneFactory, once
 * per destination container, each with a fresh empty source. The two destinations put text into
 * complementary pairs of four text zones. The overridden
 * checkDisplayZoneAndItsChildrenZonesMaxSize replaces the inherited size check: it looks up each
 * zone's TransitionSessionResizing by id, checks auto-resize results for shown zones, expects
 * exactly ten resizing iterations for zones not shown, and recurses through children.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;

import java.util.Map;

public class TestTemplateTextZoneDrawingInformationsTreatmentWhenConstraintsAreUsed extends AbstractTemplateScreenElementDrawingInformationsTreatmentDef {
	private static final long serialVersionUID = 1L;
	public TestTemplateTextZoneDrawingInformationsTreatmentWhenConstraintsAreUsed() throws Exception {
		super();
	}
	
	protected TemplateScreenFamilySet gimeTemplateScreenFamilySet() throws Exception {
		
		TemplateScreenSet templateScreenSet = (new TemplateTextZoneFactory()).buildTemplateScreenSet();

		return templateScreenSet.gimeScreenFamilySet().iterator().next();
	}

	protected ValuesToZoneContainer gimeValueToZoneSource() {
		return new ValuesToZoneContainer();
	}
	
	protected ValuesToZoneContainer gimeValueToZoneDest1() {
		ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
		
		// In this first destination the zones TEXT_PV_LIVRE_M and TEXT_PV_M get the texts £ and
		// 99, while the other two get empty strings.
		ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
		
		valueToZone.add(screenIdForTransition, "TEXT_PV_LIVRE_M", new ValuesToTextZone(true, "£", false));
		valueToZone.add(screenIdForTransition, "TEXT_PV_M", new ValuesToTextZone(true, "99", false));
		valueToZone.add(screenIdForTransition, "TEXT_PV_PEN_M", new ValuesToTextZone(true, "", false));
		valueToZone.add(screenIdForTransition, "TEXT_PV_NO_POUND_M", new ValuesToTextZone(true, "", false));
		return valueToZone;
	}

	protected ValuesToZoneContainer gimeValueToZoneDest2() {
		ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
		
		ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
		
		// The reverse of the first destination: the two zones filled there now get empty strings,
		// and the two left empty there get p and 8.
		valueToZone.add(screenIdForTransition, "TEXT_PV_LIVRE_M", new ValuesToTextZone(true, "", false));
		valueToZone.add(screenIdForTransition, "TEXT_PV_M", new ValuesToTextZone(true, "", false));
		valueToZone.add(screenIdForTransition, "TEXT_PV_PEN_M", new ValuesToTextZone(true, "p", false));
		valueToZone.add(screenIdForTransition, "TEXT_PV_NO_POUND_M", new ValuesToTextZone(true, "8", false));
		return valueToZone;
	}

	public void testCalculateSizeAndPositionIfFontRulesGenerationByVisualBoundsAndTextZoneByLogicalBounds() throws Exception {
		TemplateScreenFamilySet family = gimeTemplateScreenFamilySet();
		ValuesToZoneContainer valueToZoneDest1 = gimeValueToZoneDest1();
		ValuesToZoneContainer valueToZoneSource1 = gimeValueToZoneSource();
		G4TemplateScreenVisitor visitorDest1 = createVisitorDestination(family, valueToZoneDest1, valueToZoneSource1);
		
		// The same family is reused for the second visitor below, which is built from new
		// destination and source containers.
		checkOrderDrawingInformationsGeneratedWithScreenTransition(visitorDest1);
		
		ValuesToZoneContainer valueToZoneDest2 = gimeValueToZoneDest2();
		ValuesToZoneContainer valueToZoneSource2 = gimeValueToZoneSource();
		G4TemplateScreenVisitor visitorDest2 = createVisitorDestination(family, valueToZoneDest2, valueToZoneSource2);
		
		checkOrderDrawingInformationsGeneratedWithScreenTransition(visitorDest2);
	}

	@Override
	protected void checkDisplayZoneAndItsChildrenZonesMaxSize(Map<String, TransitionSessionResizing> transitionSessionResizingMap, DisplayZoneDrawingInformations displayZoneDrawingInformations) {
		assertNotNull(displayZoneDrawingInformations);
		// An id missing from the map gives null here, and the next line then throws
		// NullPointerException.
		TransitionSessionResizing transitionSessionResizing = transitionSessionResizingMap.get(displayZoneDrawingInformations.getId());
		if(transitionSessionResizing.isShownZone()) {
			checkDrawingInformationIfUsedAutoResize(displayZoneDrawingInformations);
		}
		// A zone that is not shown must have gone through exactly 10 resizing iterations;
		// assertTrue on the == comparison reports only pass or fail, not the actual count.
		if(transitionSessionResizing.isNotShownZone()) {
			assertTrue(10 == transitionSessionResizing.getNumberIterationOfResizing());
		}
		for (DisplayZoneDrawingInformations childDisplayZoneDrawingInformations : displayZoneDrawingInformations.getChildren()) {
			// Only children that have children of their own are visited, so leaf zones below the
			// root are never checked by this method; for a root with a leaf child A and a child B
			// holding C, the root and B are checked while A and C are skipped.
			if(0 < childDisplayZoneDrawingInformations.getChildren().size()) {
				checkDisplayZoneAndItsChildrenZonesMaxSize(transitionSessionResizingMap, childDisplayZoneDrawingInformations);
			}
		}
	}
}
