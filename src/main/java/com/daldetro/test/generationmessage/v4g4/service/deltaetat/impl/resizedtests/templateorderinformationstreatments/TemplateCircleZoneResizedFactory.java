/*
 * Builds a test template screen set with two circle zones, each in its own free-position
 * container. One circle and its container use noneG4ResizingStrategy; the other pair uses
 * defaultG4ResizingStrategy. The screen set, family set and screen go to the inherited assembler
 * in that order. The assembler's current zone is then taken as the main display zone, and the
 * inherited helper attaches each container and its circle to it.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateCircleZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.util.HashMap;

public class TemplateCircleZoneResizedFactory extends TemplateScreenResizedFactory {

    @Override
    public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {

        TemplateComponentFactoryImpl.setUseNameAsId(true);

        assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
        assembler.addTemplateScreenFamilySet(factory.createTemplateScreenFamilySet("G4_Family_Medium_RGBW_V1", new HashMap<>()));
        assembler.addTemplateScreen(factory.createTemplateScreen("Modele de test d'auto-resize", false, MAX_SIZE));

        // Both circles get the same value 1000, so the resizing strategy is the only thing that
        // differs between the pairs.
        TemplateCircleZone circle1 = factory.createTemplateCircleZone("CIRCLE_WITHOUT_G4_RESIZING_STRATEGY", 1000, noneG4ResizingStrategy);
        TemplateCircleZone circle2 = factory.createTemplateCircleZone("CIRCLE_WITH_DEFAULT_G4_RESIZING_STRATEGY", 1000, defaultG4ResizingStrategy);
        TemplateContainerZone container1 = factory.createContainer("CONTAINER_WITHOUT_G4_RESIZING_STRATEGY", MAX_SIZE, G4FreePositionLayout.class, noneG4ResizingStrategy);
        TemplateContainerZone container2 = factory.createContainer("CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY", MAX_SIZE, G4FreePositionLayout.class, defaultG4ResizingStrategy);

        // Read only after addTemplateScreen has put the screen in the context; the cast throws
        // ClassCastException if the current zone is not a TemplateContainerZone.
        TemplateContainerZone mainDisplayZone = (TemplateContainerZone) assembler.getContext().getTemplateZone();
        addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, circle1, container1);
        addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, circle2, container2);

        return assembler.getContext().getTemplateScreenSet();
    }

}
