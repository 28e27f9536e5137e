/*
 * Checks the order of drawing informations for text zones: the template comes from
 * TemplateTextZoneResizedFactory, the source container stays empty and the destination gives the
 * same text to three zones on one frame screen. The test method builds family, destination and
 * source in that order, makes a visitor with the inherited createVisitorDestination and passes it
 * to checkOrderDrawingInformationsGeneratedWithScreenTransition.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;

public class TestTemplateTextZoneDrawingInformationsTreatment extends AbstractTemplateScreenElementDrawingInformationsTreatmentDef {
	private static final long serialVersionUID = 1L;

	public TestTemplateTextZoneDrawingInformationsTreatment() throws Exception {
		super();
	}
	
	protected TemplateScreenFamilySet gimeTemplateScreenFamilySet() throws Exception {
		
		TemplateScreenSet templateScreenSet = (new TemplateTextZoneResizedFactory()).buildTemplateScreenSet();

		// Only the first family returned by the iterator is used.
		return templateScreenSet.gimeScreenFamilySet().iterator().next();
	}

	protected ValuesToZoneContainer gimeValueToZoneSource() {
		return new ValuesToZoneContainer();
	}

	protected ValuesToZoneContainer gimeValueToZoneDest() {
		ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
		
		// All three entries share this identifier, screen 1 of type FRAME.
		ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
		
		// The three zone names, the same ones TexteDisplayZoneResizedFactory gives its text zones,
		// cover no resizing strategy, the default strategy and the authorized-fonts strategy; each
		// gets Bonjourbonjour with the same two flags, so the values differ only by zone name.
		valueToZone.add(screenIdForTransition, "TEXT_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToTextZone(true, "Bonjourbonjour", false));
		valueToZone.add(screenIdForTransition, "TEXT_WITH_DEFAULT_G4_RESIZING_STRATEGY", new ValuesToTextZone(true, "Bonjourbonjour", false));
		valueToZone.add(screenIdForTransition, "TEXT_WITH_AUTHORIZED_FONTS_G4_RESIZING_STRATEGY", new ValuesToTextZone(true, "Bonjourbonjour", false));
		
		return valueToZone;
	}
	
	public void testTemplateTextZoneDrawingInformationsTreatment() throws Exception {
		TemplateScreenFamilySet family = gimeTemplateScreenFamilySet();
		ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest();
		ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();
		G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);
	
		checkOrderDrawingInformationsGeneratedWithScreenTransition(visitorDest);
	}
}
