/*
 * Builds a test screen set with two rectangle zones, one using the "none" resizing strategy and
 * one using the default strategy. Each rectangle sits in its own free-position container under the
 * screen's main zone. The inherited factory creates every component and the inherited assembler
 * links them together. The screen set, family set and screen are added first, in that order, so
 * that the main zone can then be read from the assembler's context.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateRectangleZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.util.HashMap;

public class TemplateRectangleZoneResizedFactory extends TemplateScreenResizedFactory {

	@Override
	public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {
		// This is a static switch on the factory implementation, so it must be turned on before
		// any component is created, and it stays on for every later user of that class.
		TemplateComponentFactoryImpl.setUseNameAsId(true);
		assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
		assembler.addTemplateScreenFamilySet(factory.createTemplateScreenFamilySet(SHELF_LABEL_FAMULLY_ID, new HashMap<>()));
		assembler.addTemplateScreen(factory.createTemplateScreen("Modele de test d'auto-resize", false, MAX_SIZE));
		
		// Rectangles get the 2000 by 2000 maximum, which is ten times the 200 by 200 given to the
		// screen and both containers, so each child can ask for more room than its parent offers.
		TemplateRectangleZone rectangle1 = this.factory.createTemplateRectangleZone("RECTANGLE_WITHOUT_G4_RESIZING_STRATEGY", BIG_MAX_SIZE, noneG4ResizingStrategy);
		
		TemplateRectangleZone rectangle2 = this.factory.createTemplateRectangleZone("RECTANGLE_WITH_DEFAULT_G4_RESIZING_STRATEGY", BIG_MAX_SIZE, defaultG4ResizingStrategy);

		TemplateContainerZone container1 = factory.createContainer("CONTAINER_WITHOUT_G4_RESIZING_STRATEGY", MAX_SIZE,
				G4FreePositionLayout.class, noneG4ResizingStrategy);
		
		TemplateContainerZone container2 = factory.createContainer("CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY",
				MAX_SIZE, G4FreePositionLayout.class, defaultG4ResizingStrategy);
		
		// The main zone is read right after the screen is added, before the helper calls change
		// the context's current zone. The cast fails at run time if that zone is not a container.
		TemplateContainerZone mainDisplayZone = (TemplateContainerZone) assembler.getContext().getTemplateZone();

	
		addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, rectangle1, container1);
		// The helper first resets the context to mainDisplayZone, so this second container lands
		// beside the first one rather than inside it.
		addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, rectangle2, container2);
		
		return assembler.getContext().getTemplateScreenSet();
	}

	
}
