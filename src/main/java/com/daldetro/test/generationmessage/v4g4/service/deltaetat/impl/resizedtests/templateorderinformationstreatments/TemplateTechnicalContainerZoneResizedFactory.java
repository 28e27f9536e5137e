/*
 * Builds a test screen set with one text zone and two technical containers, one using the "none"
 * resizing strategy and one using the default strategy. Both containers are passed, each with that
 * text zone, to the inherited helper that places a container and its child under the main zone.
 * The method creates its own factory and assembler. The screen set, family set and screen are
 * added in that order before the main zone is read from the context.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateTechnicalContainer;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;
import com.daldetro.template_screen_model.test.builder.TemplateScreenModelAssembler;

import java.util.HashMap;

public class TemplateTechnicalContainerZoneResizedFactory extends TemplateScreenResizedFactory {

	@Override
	public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {
		// These locals hide the inherited factory and assembler fields of the same names. The
		// screen set, the screen, the main zone and the returned set all come from these locals.
		ITemplateComponentFactory factory = new TemplateComponentFactoryImpl();
		// This is a static flag on the implementation class, so it stays set for every later
		// instance, not only for the local factory.
		TemplateComponentFactoryImpl.setUseNameAsId(true);
		TemplateScreenModelAssembler assembler = new TemplateScreenModelAssembler();
		assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
		assembler.addTemplateScreenFamilySet(
				factory.createTemplateScreenFamilySet(SHELF_LABEL_FAMULLY_ID, new HashMap<>()));
		assembler.addTemplateScreen(factory.createTemplateScreen("Modele de test d'auto-resize", false, MAX_SIZE));
		// The cast requires the screen's current zone to be a container, and it must be read after
		// addTemplateScreen.
		TemplateContainerZone mainDisplayZone = (TemplateContainerZone) assembler.getContext().getTemplateZone();
		// The text zone asks for 2000 by 2000 and holds up to MAX_CHAR (30) characters in
		// DEFAULT_FONT.
		TemplateTextZone text = factory.createTemplateTextZone("TEXT_WITH_DEFAULT_G4_RESIZING_STRATEGY", MAX_CHAR, DEFAULT_FONT, BIG_MAX_SIZE, defaultG4ResizingStrategy);
		
		TemplateTechnicalContainer technicalContainer1 = factory.createTemplateTechnicalContainer("TECHNICAL_CONTAINER_WITHOUT_G4_RESIZING_STRATEGY", BIG_MAX_SIZE, noneG4ResizingStrategy);
		
		TemplateTechnicalContainer technicalContainer2 = factory.createTemplateTechnicalContainer("TECHNICAL_CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY", BIG_MAX_SIZE, defaultG4ResizingStrategy);
		

		// Both calls pass the same text instance, each time paired with a different technical
		// container.
		addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, text, technicalContainer1);
		addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, text, technicalContainer2);
		
		return assembler.getContext().getTemplateScreenSet();
	}

}
