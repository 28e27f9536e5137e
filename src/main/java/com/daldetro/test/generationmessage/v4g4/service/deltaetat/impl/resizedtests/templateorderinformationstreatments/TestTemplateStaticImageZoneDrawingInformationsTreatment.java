/*
 * Runs the drawing-information order check for static image zones: the template comes from
 * TemplateStaticImageZoneResizedFactory, the source container is empty and the destination gives
 * values to two logo zones on one frame screen. The test method builds these three inputs, turns
 * them into a visitor through the inherited createVisitorDestination, and passes that visitor to
 * checkOrderDrawingInformationsGeneratedWithScreenTransition.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;

public class TestTemplateStaticImageZoneDrawingInformationsTreatment extends AbstractTemplateScreenElementDrawingInformationsTreatmentDef {
	private static final long serialVersionUID = 1L;

	public TestTemplateStaticImageZoneDrawingInformationsTreatment() throws Exception {
		super();
	}
	
	protected TemplateScreenFamilySet gimeTemplateScreenFamilySet() throws Exception {
	
		TemplateScreenSet templateScreenSet = (new TemplateStaticImageZoneResizedFactory()).buildTemplateScreenSet();

		// Takes whichever family the iterator returns first, so a set holding several families
		// tests only one of them.
		return templateScreenSet.gimeScreenFamilySet().iterator().next();
	}

	protected ValuesToZoneContainer gimeValueToZoneSource() {
		return new ValuesToZoneContainer();
	}

	protected ValuesToZoneContainer gimeValueToZoneDest() {
		ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
		
		// Both logo entries are stored under this one identifier, screen 1 of type FRAME.
		ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
		
		// One logo zone has no resizing strategy and the other the default one, so both cases go
		// through the same check.
		valueToZone.add(screenIdForTransition, "LOGO_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToZone(true));
		valueToZone.add(screenIdForTransition, "LOGO_WITH_DEFAULT_G4_RESIZING_STRATEGY", new ValuesToZone(true));
		
		return valueToZone;
	}
	
	public void testTemplateStaticImageZoneDrawingInformationsTreatment() throws Exception {
		TemplateScreenFamilySet family = gimeTemplateScreenFamilySet();
		ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest();
		ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();
		G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);
	
		checkOrderDrawingInformationsGeneratedWithScreenTransition(visitorDest);
	}
}
