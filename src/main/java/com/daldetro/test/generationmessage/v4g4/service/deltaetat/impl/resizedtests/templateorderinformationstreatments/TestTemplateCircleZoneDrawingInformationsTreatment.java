/*
 * Tests drawing-information generation for circle zones with a destination visitor. The family
 * comes from the circle factory, and the destination container gives visible values to two circle
 * zones on screen 1 of type FRAME, while the source container stays empty. The single test builds
 * the visitor through the inherited createVisitorDestination and then runs the inherited
 * screen-transition check, which this class does not override.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;

public class TestTemplateCircleZoneDrawingInformationsTreatment extends AbstractTemplateScreenElementDrawingInformationsTreatmentDef {

	private static final long serialVersionUID = 1L;

	public TestTemplateCircleZoneDrawingInformationsTreatment() throws Exception {
	}
	
	

	
	protected TemplateScreenFamilySet gimeTemplateScreenFamilySet() throws Exception {
		TemplateScreenSet templateScreenSet = new TemplateCircleZoneResizedFactory().buildTemplateScreenSet();		
		return templateScreenSet.gimeScreenFamilySet().iterator().next();
	}

	protected ValuesToZoneContainer gimeValueToZoneSource() {
		return new ValuesToZoneContainer();
	}

	/**
	 * Circle zones carry no content, so each gets a plain ValuesToZone with only the boolean flag;
	 * the two entries differ only by zone name, one per resizing-strategy variant.
	 */
	protected ValuesToZoneContainer gimeValueToZoneDest() {
		ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
		ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
		valueToZone.add ( screenIdForTransition, "CIRCLE_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToZone(true));
		valueToZone.add ( screenIdForTransition, "CIRCLE_WITH_DEFAULT_G4_RESIZING_STRATEGY", new ValuesToZone(true));
		return valueToZone;
	}

	
	/**
	 * Same order of steps as the other tests in this package: family first, then destination and
	 * empty source, then the visitor, and the check last.
	 */
	public void testTemplateCircleZoneDrawingInformationsTreatment() throws Exception {
		
		TemplateScreenFamilySet family = gimeTemplateScreenFamilySet();
		ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest();
		ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();
		G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);
		
		checkOrderDrawingInformationsGeneratedWithScreenTransition(visitorDest);
	}

}
