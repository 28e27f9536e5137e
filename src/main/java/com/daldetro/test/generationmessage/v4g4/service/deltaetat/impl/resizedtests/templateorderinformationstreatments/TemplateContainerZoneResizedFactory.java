/*
 * Builds a test template screen set in which two text zones sit in two free-position containers on
 * a screen, with pen definitions set so that each layer's background differs. One text and
 * container pair uses noneG4ResizingStrategy and the other uses defaultG4ResizingStrategy. The
 * main display zone gets blackPenDefinition as its background before the screen is handed to the
 * assembler. The first text has no background pen, the second takes blackPenDefinition, and both
 * containers take whitePenDefinition.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.util.HashMap;

public class TemplateContainerZoneResizedFactory extends TemplateScreenResizedFactory {

    @Override
    public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {

        // Single-cell subpixel grids that differ only in their one boolean value.
        boolean[][] BLACK_COLOR_VALUE = {{false}};
        boolean[][] WHITE_COLOR_VALUE = {{true}};
        G4SubpixelCombination blackPenDefinition = new G4SubpixelCombination(BLACK_COLOR_VALUE);
        G4SubpixelCombination whitePenDefinition = new G4SubpixelCombination(WHITE_COLOR_VALUE);

        TemplateComponentFactoryImpl.setUseNameAsId(true);

        assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
        assembler.addTemplateScreenFamilySet(factory.createTemplateScreenFamilySet("G4_Family_Medium_RGBW_V1", new HashMap<>()));

        TemplateScreen templateScreen = factory.createTemplateScreen("Modele de test d'auto-resize", false, MAX_SIZE);
        // Done while the screen is still held locally, before addTemplateScreen, so the background
        // is already set when the assembler receives the screen.
        templateScreen.getMainDisplayZone().setBackgroundPenDefinition(blackPenDefinition);
        assembler.addTemplateScreen(templateScreen);

        TemplateContainerZone mainDisplayZone = (TemplateContainerZone) assembler.getContext().getTemplateZone();

        TemplateTextZone text1 = factory.createTemplateTextZone("TEXT_WITHOUT_G4_RESIZING_STRATEGY", 30, DEFAULT_FONT, BIG_MAX_SIZE, noneG4ResizingStrategy);
        // Cleared to null, so text1 and text2 differ in background pen as well as in resizing
        // strategy.
        text1.setBackgroundPenDefinition(null);

        TemplateTextZone text2 = factory.createTemplateTextZone("TEXT_WITH_DEFAULT_G4_RESIZING_STRATEGY", 30, DEFAULT_FONT, BIG_MAX_SIZE, defaultG4ResizingStrategy);
        text2.setBackgroundPenDefinition(blackPenDefinition);

        TemplateContainerZone container1 = factory.createContainer("CONTAINER_WITHOUT_G4_RESIZING_STRATEGY", MAX_SIZE, G4FreePositionLayout.class, noneG4ResizingStrategy);
        container1.setBackgroundPenDefinition(whitePenDefinition);

        TemplateContainerZone container2 = factory.createContainer("CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY", MAX_SIZE, G4FreePositionLayout.class, defaultG4ResizingStrategy);
        // The same whitePenDefinition object is passed to both containers, and the same
        // blackPenDefinition object goes to the main display zone and to text2.
        container2.setBackgroundPenDefinition(whitePenDefinition);

        addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, text1, container1);
        addContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, text2, container2);

        return assembler.getContext().getTemplateScreenSet();
    }

}
