/*
 * Checks that a delete transition built from screen drawing information keeps the screen memory
 * slot it was given, once for a sprite template and once for a frame template. The test builds one
 * main display zone and its drawing information, then calls createTransition twice. That helper
 * wraps a new TemplateScreen and the slot in ScreenDrawingInformations and passes them to the
 * static ComputeG4ShelfLabelTransitionImpl.createDeleteScreenTransistion.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.AbstractG4ScreenTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.ComputeG4ShelfLabelTransitionImpl;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.test.entite.scenario.DirtyTemplateScreenBuilder;

import junit.framework.TestCase;

public class TestComputeG4ShelfLabelTransitionImpl extends TestCase{
	public void testCreateDeleteScreenTransistion(){
		// Slot 0 is used for both calls, and each assertion compares the transition's slot against
		// it.
		int numScreenMemoryG4 = 0;
		int identTemplateScreenSprite = 1;
		int identTemplateScreenFrame = 2;
		String nameTemplateScreenSprite = "TemplateSprite";
		String nameTemplateScreenFrame = "TemplateFrame";
		boolean isSpriteForSprite = true;
		boolean isSpriteForFrame = false;
		// Creation d'une zone d'affichage
		AbstractTemplateDisplayZone mainDisplayZone = DirtyTemplateScreenBuilder.createMainDisplayZone(false);
		// The same zone and drawing information are reused for both transitions, so only the
		// template id, name and sprite flag change between the calls.
		DisplayZoneDrawingInformations displayZoneDrawingInformations = createDisplayZoneDrawingInformations(mainDisplayZone);
		// Creation d'un sprite de suppression
		AbstractG4ScreenTransition screenTransition = createTransition(numScreenMemoryG4, identTemplateScreenSprite, nameTemplateScreenSprite, isSpriteForSprite, mainDisplayZone, displayZoneDrawingInformations);
		assertEquals(numScreenMemoryG4, screenTransition.getNumScreenMemoryG4());
		// Creation d'une frame de suppression
		screenTransition = createTransition(numScreenMemoryG4, identTemplateScreenFrame, nameTemplateScreenFrame, isSpriteForFrame, mainDisplayZone, displayZoneDrawingInformations);
		assertEquals(numScreenMemoryG4, screenTransition.getNumScreenMemoryG4());
	}

	private static AbstractG4ScreenTransition createTransition(int numScreenMemoryG4,
			int identTemplateScreenSprite, String nameTemplateScreenSprite,
			boolean isSprite,
			AbstractTemplateDisplayZone mainDisplayZone,
			DisplayZoneDrawingInformations displayZoneDrawingInformations) {
		// The fourth TemplateScreen argument is passed as null.
		TemplateScreen dummyTemplate = new TemplateScreen(identTemplateScreenSprite, nameTemplateScreenSprite, isSprite, null, mainDisplayZone);
		ScreenDrawingInformations screenDrawingInformations = new ScreenDrawingInformations(dummyTemplate, numScreenMemoryG4, displayZoneDrawingInformations);
		return ComputeG4ShelfLabelTransitionImpl.createDeleteScreenTransistion(screenDrawingInformations);
	}

	private static DisplayZoneDrawingInformations createDisplayZoneDrawingInformations(
			AbstractTemplateDisplayZone mainDisplayZone) {
		
		// All six constructor values are null; only the background pen definition is then filled
		// in, copied from the main display zone.
		DisplayZoneDrawingInformations displayZoneDrawingInformations = new DisplayZoneDrawingInformations(null, null, null, null, null, null);
		displayZoneDrawingInformations.setBackgroundPenDefinition(mainDisplayZone.getBackgroundPenDefinition());
		return displayZoneDrawingInformations;
	}
}
