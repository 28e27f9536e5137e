/*
 * Builds a test template screen set with two EAN barcode zones that differ only in their G4
 * resizing strategy, one using noneG4ResizingStrategy and the other defaultG4ResizingStrategy. The
 * inherited assembler receives a screen set, a family set and a screen in that order. Both
 * barcodes are then placed directly on the screen with free-position constraints and no container
 * around them.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.barcode.TemplateBarcodeZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.util.HashMap;

public class TemplateBarcodeZoneResizedFactory extends TemplateScreenResizedFactory {

    @Override
    public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {

        // Set before any factory call so that the setting is already in place for every component
        // built below.
        TemplateComponentFactoryImpl.setUseNameAsId(true);

        assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
        assembler.addTemplateScreenFamilySet(factory.createTemplateScreenFamilySet("G4_Family_Medium_RGBW_V1", new HashMap<>()));
        assembler.addTemplateScreen(factory.createTemplateScreen("Modele de test d'auto-resize", false, MAX_SIZE));

        TemplateBarcodeZone barcode1 = factory.createBarcodeZone("BARCODE_WITHOUT_G4_RESIZING_STRATEGY", EnumTypeCodeArticle.EAN, true, DEFAULT_FONT, BIG_MAX_SIZE, noneG4ResizingStrategy);
        TemplateBarcodeZone barcode2 = factory.createBarcodeZone("BARCODE_WITH_DEFAULT_G4_RESIZING_STRATEGY", EnumTypeCodeArticle.EAN, true, DEFAULT_FONT, BIG_MAX_SIZE, defaultG4ResizingStrategy);

        // Each barcode gets its own new constraints object, and the barcode without a strategy is
        // added first.
        assembler.addTemplateDisplayZone(barcode1, new G4FreePositionLayoutConstraints());
        assembler.addTemplateDisplayZone(barcode2, new G4FreePositionLayoutConstraints());

        return assembler.getContext().getTemplateScreenSet();
    }

}
