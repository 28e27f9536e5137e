/*
 * Builds a test template screen set with two dynamic image zones, each in its own free-position
 * container; one pair uses noneG4ResizingStrategy and the other defaultG4ResizingStrategy. The
 * images come from the inherited createImageDynamic and get their pens from the inherited
 * setNoBackgroundAndWhiteForeground right after creation. After the screen set, family set and
 * screen are added to the assembler in that order, the assembler's current zone serves as the main
 * display zone. Each container and its image are then attached to it.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateDynamicImageZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.util.HashMap;

public class TemplateDynamicImageZoneResizedFactory extends TemplateScreenResizedFactory {

    @Override
    public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {

        TemplateComponentFactoryImpl.setUseNameAsId(true);

        assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
        assembler.addTemplateScreenFamilySet(factory.createTemplateScreenFamilySet("G4_Family_Medium_RGBW_V1", new HashMap<>()));
        assembler.addTemplateScreen(factory.createTemplateScreen("Modele de test d'auto-resize", false, MAX_SIZE));

        TemplateDynamicImageZone image1 = createImageDynamic("LOGO_WITHOUT_G4_RESIZING_STRATEGY", BIG_MAX_SIZE, noneG4ResizingStrategy);
        // Applied to each image before it is attached, so both images carry the same pen setup and
        // differ only in their strategy.
        setNoBackgroundAndWhiteForeground(image1);
        TemplateDynamicImageZone image2 = createImageDynamic("LOGO_WITH_DEFAULT_G4_RESIZING_STRATEGY", BIG_MAX_SIZE, defaultG4ResizingStrategy);
        setNoBackgroundAndWhiteForeground(image2);
        TemplateContainerZone container1 = factory.createContainer("CONTAINER_WITHOUT_G4_RESIZING_STRATEGY", MAX_SIZE, G4FreePositionLayout.class, noneG4ResizingStrategy);
        TemplateContainerZone container2 = factory.createContainer("CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY", MAX_SIZE, G4FreePositionLayout.class, defaultG4ResizingStrategy);

        TemplateContainerZone mainDisplayZone = (TemplateContainerZone) assembler.getContext().getTemplateZone();
        addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, image1, container1);
        addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, image2, container2);

        return assembler.getContext().getTemplateScreenSet();
    }

}
