/*
 * Builds a test screen set with two static logo images, one using the "none" resizing strategy and
 * one using the default strategy. Each image sits in its own free-position container under the
 * screen's main zone. Components come from the inherited factory and are linked by the inherited
 * assembler. The screen set, family set and screen must be added before the main zone can be read
 * from the assembler's context. Each image gets its pens set before it is placed.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateStaticImageZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.util.HashMap;

public class TemplateStaticImageZoneResizedFactory extends TemplateScreenResizedFactory {

	@Override
	public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {
		// This static flag on the factory implementation must be set before any component is
		// created. It stays set for every later user of that class.
		TemplateComponentFactoryImpl.setUseNameAsId(true);
		assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
		assembler.addTemplateScreenFamilySet(factory.createTemplateScreenFamilySet(SHELF_LABEL_FAMULLY_ID, new HashMap<>()));
		assembler.addTemplateScreen(factory.createTemplateScreen("Modele de test d'auto-resize", false, MAX_SIZE));
		
		// Each image asks for up to 2000 by 2000, ten times the 200 by 200 of its container and
		// the screen.
		TemplateStaticImageZone image1 = this.createImage("LOGO_WITHOUT_G4_RESIZING_STRATEGY", BIG_MAX_SIZE, noneG4ResizingStrategy);
		// The shared helper clears the background pen and sets a foreground pen of one true cell,
		// the same for both images.
		this.setNoBackgroundAndWhiteForeground(image1);
		
		TemplateStaticImageZone image2 = this.createImage("LOGO_WITH_DEFAULT_G4_RESIZING_STRATEGY", BIG_MAX_SIZE, defaultG4ResizingStrategy);
		this.setNoBackgroundAndWhiteForeground(image2);

		TemplateContainerZone container1 = factory.createContainer("CONTAINER_WITHOUT_G4_RESIZING_STRATEGY", MAX_SIZE,
				G4FreePositionLayout.class, noneG4ResizingStrategy);

		TemplateContainerZone container2 = factory.createContainer("CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY",
				MAX_SIZE, G4FreePositionLayout.class, defaultG4ResizingStrategy);
		
		TemplateContainerZone mainDisplayZone = (TemplateContainerZone) assembler.getContext().getTemplateZone();

	
		addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, image1, container1);
		// The helper resets the context to mainDisplayZone before each pair, so the second
		// container sits next to the first one and not inside it.
		addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, image2, container2);
		
		return assembler.getContext().getTemplateScreenSet();
	}

}
