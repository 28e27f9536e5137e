/*
 * Builds template families from factories, runs a destination visitor over them and asserts on
 * what it produces. Each test pairs a family with a destination container holding one value for
 * one named zone on screen 1 of type FRAME, plus an empty source container. These go to the
 * inherited createVisitorDestination. The checks then read the visitor's drawing-information map,
 * keyed by integer with a list of screen drawing informations per key, and its transition-session
 * map, keyed by zone name. Recursive helpers walk the zone tree and assert that the named zone's
 * name is not the same as any zone name in it.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;

import java.util.List;
import java.util.Map;

public class TestG4ResizingStrategiesWhenNullMaxSize extends AbstractTemplateScreenElementDrawingInformationsTreatmentDef {

	private static final long serialVersionUID = 1L;

	public TestG4ResizingStrategiesWhenNullMaxSize() throws Exception {
	}
	
	

	
	/**
	 * Only the first family returned by the set's iterator is used; if the set holds several,
	 * which one comes first depends on that collection's iteration order.
	 */
	protected TemplateScreenFamilySet gimeTemplateScreenFamilySet1() throws Exception {
		TemplateScreenSet templateScreenSet = new TemplateLogoDisplayZoneResizedFactory().buildTemplateScreenSet();		
		return templateScreenSet.gimeScreenFamilySet().iterator().next();
	}
	
	protected TemplateScreenFamilySet gimeTemplateScreenFamilySet2() throws Exception {
		TemplateScreenSet templateScreenSet = new TexteDisplayZoneResizedFactory().buildTemplateScreenSet();		
		return templateScreenSet.gimeScreenFamilySet().iterator().next();
	}

	/**
	 * The source is always empty, so every test here goes from no values to the destination
	 * values.
	 */
	protected ValuesToZoneContainer gimeValueToZoneSource( ) {
		return new ValuesToZoneContainer();
	}

	/**
	 * Each destination container carries one value on the same screen identifier, and only the
	 * zone name changes between the three text variants; the zone names match the text zone names
	 * used in TemplateTextZoneResizedFactory.
	 */
	protected ValuesToZoneContainer gimeValueToZoneDest1() {
		ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
		ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
		valueToZone.add( screenIdForTransition, "TEXT_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToTextZone(true, "Bonjourbonjour", false) );
		return valueToZone;
	}
	
	protected ValuesToZoneContainer gimeValueToZoneDest2() {
		ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
		ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
		valueToZone.add ( screenIdForTransition, "TEXT_WITH_DEFAULT_G4_RESIZING_STRATEGY", new ValuesToTextZone(true, "Bonjourbonjour", false) );
		return valueToZone;
	}

	protected ValuesToZoneContainer gimeValueToZoneDest3() {
		ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
		ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
		valueToZone.add (screenIdForTransition, "TEXT_WITH_AUTHORIZED_FONTS_G4_RESIZING_STRATEGY", new ValuesToTextZone(true, "Bonjourbonjour", false) );
		return valueToZone;
	}

	/**
	 * Unlike the text variants, the logo zone gets a plain ValuesToZone with only the boolean
	 * flag, since it carries no text.
	 */
	protected ValuesToZoneContainer gimeValueToZoneDest4() {
		ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
		ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
		valueToZone.add ( screenIdForTransition,"LOGO_WITH_DEFAULT_G4_RESIZING_STRATEGY", new ValuesToZone(true) );
		return valueToZone;
	}

	
	@Override
	protected void checkOrderDrawingInformationsGeneratedWithScreenTransition( G4TemplateScreenVisitor visitorDest) {
		Map<Integer,List<ScreenDrawingInformations>> drawingInformationsMap = gimeScreenDrawingInformationsMap( visitorDest );
		assertNotNull ( drawingInformationsMap );
		for(List<ScreenDrawingInformations> listScreenDrawingInformations : drawingInformationsMap.values()){
			for(ScreenDrawingInformations screenDrawingInformations : listScreenDrawingInformations) {
				assertNotNull( screenDrawingInformations );

				DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = screenDrawingInformations.getMainDisplayZoneDrawingInformations();
				checkNotNullDisplayZoneDrawingInformations(mainDisplayZoneDrawingInformations);
			
				// The transition-session map is read from the visitor inside the loop, so the same
				// map is passed again for each screen.
				Map<String, TransitionSessionResizing> transitionSessionResizingMap = visitorDest.getTransitionSessionMap();
				
				checkDisplayZoneAndItsChildrenZonesMaxSize(transitionSessionResizingMap, mainDisplayZoneDrawingInformations.getChildren().get(0));
				checkSizeFactor(transitionSessionResizingMap);
			}
		}
	}

	
	
	/**
	 * Checks the container's session, not the screens: the session for the container zone name
	 * must exist, be flagged as a not-shown zone, and report exactly 10 resizing iterations. The
	 * drawing map is fetched only to assert that it is not null.
	 */
	protected void checkOrderDrawingInformationsGeneratedWithScreenTransitionForContainer( G4TemplateScreenVisitor visitorDest) {
			Map<Integer,List<ScreenDrawingInformations>> drawingInformationsMap = gimeScreenDrawingInformationsMap( visitorDest );
			assertNotNull ( drawingInformationsMap );

			Map<String, TransitionSessionResizing> transitionSessionResizingMap = visitorDest.getTransitionSessionMap();
			TransitionSessionResizing sessionResizingContainer = transitionSessionResizingMap.get( "CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY");
			assertNotNull( sessionResizingContainer );
			assertTrue( sessionResizingContainer.isNotShownZone() );
			assertEquals( 10, sessionResizingContainer.getNumberIterationOfResizing() );
	}
	
	/**
	 * Walks every screen of every list in the drawing map and checks its main zone, which must be
	 * non-null before the tree walk begins.
	 */
	private void checkNoOrderInformationsGeneratedInEachScreen( G4TemplateScreenVisitor visitorDest,  String name ) {
		Map<Integer,List<ScreenDrawingInformations>> drawingInformationsMap = gimeScreenDrawingInformationsMap( visitorDest );
		assertNotNull ( drawingInformationsMap );
		for(List<ScreenDrawingInformations> listScreenDrawingInformations : drawingInformationsMap.values()){
			for(ScreenDrawingInformations screenDrawingInformations : listScreenDrawingInformations) {
				assertNotNull( screenDrawingInformations );

				DisplayZoneDrawingInformations displayZoneDrawingInformations = screenDrawingInformations.getMainDisplayZoneDrawingInformations();
				checkNotNullDisplayZoneDrawingInformations(displayZoneDrawingInformations);
				checkNoDrawingOrderGenerated( displayZoneDrawingInformations, name);
			}
		}
	}
	
	/**
	 * The name is compared against the zone passed in and then against each child before
	 * descending, so every zone in the tree is compared exactly once.
	 */
	private void checkNoDrawingOrderGenerated(DisplayZoneDrawingInformations displayZoneDrawingInformations, String name) {
		assertNotNull( displayZoneDrawingInformations );
		assertNotSame( name, displayZoneDrawingInformations.getName() );
		
		for(  DisplayZoneDrawingInformations childDisplayZoneDrawingInformations : displayZoneDrawingInformations.getChildren() ) {
			// Leaf zones are compared against the name too; only children that have children of
			// their own are entered.
			assertNotSame( name, childDisplayZoneDrawingInformations.getName() );
			if ( 0 < childDisplayZoneDrawingInformations.getChildren().size() ) {
				checkNoDrawingOrderGenerated(childDisplayZoneDrawingInformations, name);
			}
		}
	}
	
	/**
	 * Uses the logo family with the logo destination and runs two checks in turn: first the
	 * container session must show the fixed iteration count, then no zone in any screen may carry
	 * the logo's name.
	 */
	public void testDefaultG4ResizingStrategyForLogoDisplayZoneWhenMaxSizeIsNull() throws Exception {
		TemplateScreenFamilySet family = gimeTemplateScreenFamilySet1();
		ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest4();
		ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();
		G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);
		
		checkOrderDrawingInformationsGeneratedWithScreenTransitionForContainer(visitorDest);
		checkNoOrderInformationsGeneratedInEachScreen( visitorDest, "LOGO_WITH_DEFAULT_G4_RESIZING_STRATEGY" );
	}

	/**
	 * The three text tests share the text family and the same assertion helper; each feeds the
	 * destination for one text zone and checks that zone's name against the tree.
	 */
	public void testDefaultG4ResizingStrategyIfNullMaxSizeOfTextDisplayZone() throws Exception {
		TemplateScreenFamilySet family = gimeTemplateScreenFamilySet2();
		ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest1();
		ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();
		G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);

		checkNoOrderInformationsGeneratedInEachScreen( visitorDest, "TEXT_WITHOUT_G4_RESIZING_STRATEGY" );
	}
	
	/**
	 * Feeds the default-strategy text zone value and, like the other text tests, checks only the
	 * screens' zone trees and not the transition-session map.
	 */
	public void testDefaultG4ResizingStrategyIfNullMaxSizeOfContainerDisplayZone() throws Exception {
		TemplateScreenFamilySet family = gimeTemplateScreenFamilySet2();
		ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest2();
		ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();
		G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);

		checkNoOrderInformationsGeneratedInEachScreen( visitorDest, "TEXT_WITH_DEFAULT_G4_RESIZING_STRATEGY" );
	}
	
	public void testAuthorizedFontsG4ResizingStrategyIfNullMaxSize() throws Exception {
		TemplateScreenFamilySet family = gimeTemplateScreenFamilySet2();
		ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest3();
		ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();
		G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);

		checkNoOrderInformationsGeneratedInEachScreen( visitorDest, "TEXT_WITH_AUTHORIZED_FONTS_G4_RESIZING_STRATEGY");
	}


}
