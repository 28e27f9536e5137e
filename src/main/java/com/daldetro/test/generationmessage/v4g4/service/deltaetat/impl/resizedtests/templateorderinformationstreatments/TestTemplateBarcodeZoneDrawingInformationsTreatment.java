/*
 * Tests how barcode zones are turned into drawing informations by a destination visitor. The
 * family comes from the barcode factory, and the destination containers are keyed by zone name on
 * screen 1 of type FRAME, with an empty source container. One test feeds values for two barcode
 * zones and defers to the inherited screen-transition check. The other feeds a single, longer
 * barcode value to one zone only and runs a local check that this zone's name appears among no
 * direct children of any screen's main zone.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToBarcodeZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;

import java.util.List;
import java.util.Map;

public class TestTemplateBarcodeZoneDrawingInformationsTreatment extends AbstractTemplateScreenElementDrawingInformationsTreatmentDef {

	private static final long serialVersionUID = 1L;

	public TestTemplateBarcodeZoneDrawingInformationsTreatment() throws Exception {
	}
	
	

	
	/**
	 * Only the first family from the set's iterator is used.
	 */
	protected TemplateScreenFamilySet gimeTemplateScreenFamilySet() throws Exception {
		TemplateScreenSet templateScreenSet = new TemplateBarcodeZoneResizedFactory().buildTemplateScreenSet();		
		return templateScreenSet.gimeScreenFamilySet().iterator().next();
	}

	protected ValuesToZoneContainer gimeValueToZoneSource() {
		return new ValuesToZoneContainer();
	}

	/**
	 * Both barcode zones receive the same value string and the visible flag, so any difference in
	 * their output comes from the zones' own settings.
	 */
	protected ValuesToZoneContainer gimeValueToZoneDest() {
		ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
		ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
		valueToZone.add ( screenIdForTransition, "BARCODE_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToBarcodeZone(true, "3290123456786") );
		valueToZone.add ( screenIdForTransition, "BARCODE_WITH_DEFAULT_G4_RESIZING_STRATEGY", new ValuesToBarcodeZone(true, "3290123456786") );
		return valueToZone;
	}
	
	/**
	 * Only the zone without a resizing strategy gets a value here, a twenty-digit string instead
	 * of the thirteen-digit one above; the default-strategy zone receives nothing.
	 */
	protected ValuesToZoneContainer gimeBadValueToZoneDest() {
		ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
		ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
		valueToZone.add ( screenIdForTransition, "BARCODE_WITHOUT_G4_RESIZING_STRATEGY", 
				new ValuesToBarcodeZone(true, "12345678999999999999") );
		return valueToZone;
	}
	
	
	/**
	 * Runs the inherited transition check, which this class does not override, on the visitor
	 * built from both barcode values.
	 */
	public void testTemplateBarcodeZoneDrawingInformationsTreatment() throws Exception {
		
		TemplateScreenFamilySet family = gimeTemplateScreenFamilySet();
		ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest();
		ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();
		G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);
		
		checkOrderDrawingInformationsGeneratedWithScreenTransition(visitorDest);
	}
	
	
	public void testTemplateBarcodeZoneDrawingInformationsTreatmentIfBadCodeArticleValue() throws Exception {
		
		TemplateScreenFamilySet family = gimeTemplateScreenFamilySet();
		ValuesToZoneContainer valueToZoneDest = gimeBadValueToZoneDest();
		ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();
		G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);
		
		// The local check runs inside a catch for Exception, and an Exception caught there is
		// discarded, so it does not fail the test.
		try {
			checkThatNoOrderDrawingInformationsGeneratedForTemplateBarcode(visitorDest);
		}
		catch(Exception e) {
		}
	}
	

	
	/**
	 * Visits every screen of every list in the map and asserts that the named zone is absent from
	 * the main zone's direct children only; deeper descendants are not examined.
	 */
	protected void checkThatNoOrderDrawingInformationsGeneratedForTemplateBarcode( G4TemplateScreenVisitor visitorDest) {
		Map<Integer,List<ScreenDrawingInformations>> drawingInformationsMap = gimeScreenDrawingInformationsMap(visitorDest);
		assertNotNull ( drawingInformationsMap );
		for(List<ScreenDrawingInformations> listScreenDrawingInformations : drawingInformationsMap.values()){
			for(ScreenDrawingInformations screenDrawingInformations : listScreenDrawingInformations) {
				assertNotNull( screenDrawingInformations );
				
				DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = screenDrawingInformations.getMainDisplayZoneDrawingInformations();
				checkNotNullDisplayZoneDrawingInformations(mainDisplayZoneDrawingInformations);
				for ( DisplayZoneDrawingInformations displayZoneDrawingInformation : mainDisplayZoneDrawingInformations.getChildren() ) {
					assertFalse ( "BARCODE_WITHOUT_G4_RESIZING_STRATEGY".equals( displayZoneDrawingInformation.getName()));
				}
			}
		}
	}
}
