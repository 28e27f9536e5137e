/*
 * Builds a test template screen set with two ellipse zones, each wrapped in its own free-position
 * container. One ellipse and its container use noneG4ResizingStrategy, and the other pair uses
 * defaultG4ResizingStrategy. The screen set, family set and screen go to the inherited assembler
 * in that order. Only then is the assembler's current zone read and cast as the main display zone,
 * and the inherited helper attaches each container and its ellipse to it.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateEllipseZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.util.HashMap;

public class TemplateEllipseZoneResizedFactory extends TemplateScreenResizedFactory {

    @Override
    public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {

        TemplateComponentFactoryImpl.setUseNameAsId(true);

        assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
        assembler.addTemplateScreenFamilySet(factory.createTemplateScreenFamilySet("G4_Family_Medium_RGBW_V1", new HashMap<>()));
        assembler.addTemplateScreen(factory.createTemplateScreen("Modele de test d'auto-resize", false, MAX_SIZE));

        // Both ellipses get the same two values of 1000, so the resizing strategy is the only
        // setting that differs between the pairs.
        TemplateEllipseZone ellipse1 = factory.createTemplateEllipseZone("ELLIPSE_WITHOUT_G4_RESIZING_STRATEGY", 1000, 1000, noneG4ResizingStrategy);
        TemplateEllipseZone ellipse2 = factory.createTemplateEllipseZone("ELLIPSE_WITH_DEFAULT_G4_RESIZING_STRATEGY", 1000, 1000, defaultG4ResizingStrategy);
        TemplateContainerZone container1 = factory.createContainer("CONTAINER_WITHOUT_G4_RESIZING_STRATEGY", MAX_SIZE, G4FreePositionLayout.class, noneG4ResizingStrategy);
        TemplateContainerZone container2 = factory.createContainer("CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY", MAX_SIZE, G4FreePositionLayout.class, defaultG4ResizingStrategy);

        // The cast throws ClassCastException if the assembler's current zone is not a
        // TemplateContainerZone.
        TemplateContainerZone mainDisplayZone = (TemplateContainerZone) assembler.getContext().getTemplateZone();
        addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, ellipse1, container1);
        addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, ellipse2, container2);

        return assembler.getContext().getTemplateScreenSet();
    }

}
