/*
 * Builds a template screen set holding one family, one screen and four display zones, three text
 * zones and one container, each placed with its own G4FreePositionLayoutConstraints. Every step
 * goes through the inherited assembler, starting from the screen set and moving down to family,
 * screen and zones, and the finished set is read back from the assembler's context.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.util.HashMap;

public class TexteDisplayZoneResizedFactory extends TemplateScreenResizedFactory {
	
	public TexteDisplayZoneResizedFactory() {
		super();
	}

	@Override
	public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {	
		
		ITemplateComponentFactory factory = new TemplateComponentFactoryImpl();
		// This setting is made through the class rather than the factory instance, so it applies
		// beyond this method and this factory object.
		TemplateComponentFactoryImpl.setUseNameAsId(true);
		
		assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
		
		assembler.addTemplateScreenFamilySet(factory.createTemplateScreenFamilySet("G4_Family_Medium_RGBW_V1", new HashMap<>()));
		assembler.addTemplateScreen(factory.createTemplateScreen("Modele de test d'auto-resize", false, MAX_SIZE));
		
		// Only this first text zone gets MAX_SIZE and no resizing strategy; the others get
		// NULL_MAX_SIZE and a strategy.
		TemplateTextZone text1 = factory.createTemplateTextZone("TEXT_WITHOUT_G4_RESIZING_STRATEGY", 30, DEFAULT_FONT, MAX_SIZE, noneG4ResizingStrategy);
		TemplateTextZone text2 = factory.createTemplateTextZone("TEXT_WITH_DEFAULT_G4_RESIZING_STRATEGY", 30, DEFAULT_FONT, NULL_MAX_SIZE, defaultG4ResizingStrategy);
		TemplateTextZone text3 = factory.createTemplateTextZone("TEXT_WITH_AUTHORIZED_FONTS_G4_RESIZING_STRATEGY", 30, DEFAULT_FONT, NULL_MAX_SIZE, authorizedFontsG4ResizingStrategy);
			
		TemplateContainerZone container = factory.createContainer("CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY", NULL_MAX_SIZE, G4FreePositionLayout.class, defaultG4ResizingStrategy);
		// Zones are added in a different order from their creation: text1 is created first but
		// added last, after the container.
		assembler.addTemplateDisplayZone(text2, new G4FreePositionLayoutConstraints());
		assembler.addTemplateDisplayZone(text3, new G4FreePositionLayoutConstraints());
		assembler.addTemplateDisplayZone(container, new G4FreePositionLayoutConstraints());
		assembler.addTemplateDisplayZone(text1, new G4FreePositionLayoutConstraints());

		return assembler.getContext().getTemplateScreenSet();
	}
}
