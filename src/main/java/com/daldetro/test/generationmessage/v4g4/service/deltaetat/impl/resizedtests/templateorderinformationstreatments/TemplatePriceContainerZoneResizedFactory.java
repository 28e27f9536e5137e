/*
 * Builds a test template screen set with two price containers on the main display zone, each made
 * of an integral-part text zone and a decimal-part text zone. One container and both its parts use
 * noneG4ResizingStrategy, and the other set uses defaultG4ResizingStrategy. Fonts, size limits and
 * the value 30 are the same across the two sets. The screen set, family set and screen go to the
 * inherited assembler in that order before its current zone is read as the main display zone.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.util.HashMap;

public class TemplatePriceContainerZoneResizedFactory extends TemplateScreenResizedFactory {

    @Override
    public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {

        TemplateComponentFactoryImpl.setUseNameAsId(true);

        assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
        assembler.addTemplateScreenFamilySet(factory.createTemplateScreenFamilySet("G4_Family_Medium_RGBW_V1", new HashMap<>()));
        assembler.addTemplateScreen(factory.createTemplateScreen("Modele de test d'auto-resize", false, MAX_SIZE));

        // Read right after addTemplateScreen; the cast throws ClassCastException if the current
        // zone is not a TemplateContainerZone.
        TemplateContainerZone mainDisplayZone = (TemplateContainerZone) assembler.getContext().getTemplateZone();

        // Integral parts use FONT_PRICE_INTEGRAL_PART with MAX_SIZE_INTEGRAL_ZONE, and decimal
        // parts use the matching DECIMAL font and size limit.
        TemplateTextZone integralZone1 = factory.createTemplateTextZone("INTEGRAL_ZONE_WITHOUT_G4_RESIZING_STRATEGY", 30, FONT_PRICE_INTEGRAL_PART, MAX_SIZE_INTEGRAL_ZONE, noneG4ResizingStrategy);
        TemplateTextZone integralZone2 = factory.createTemplateTextZone("INTEGRAL_ZONE_WITH_DEFAULT_G4_RESIZING_STRATEGY", 30, FONT_PRICE_INTEGRAL_PART, MAX_SIZE_INTEGRAL_ZONE, defaultG4ResizingStrategy);

        TemplateTextZone decimalZone1 = factory.createTemplateTextZone("DECIMAL_ZONE_WITHOUT_G4_RESIZING_STRATEGY", 30, FONT_PRICE_DECIMAL_PART, MAX_SIZE_DECIMAL_ZONE, noneG4ResizingStrategy);
        TemplateTextZone decimalZone2 = factory.createTemplateTextZone("DECIMAL_ZONE_WITH_DEFAULT_G4_RESIZING_STRATEGY", 30, FONT_PRICE_DECIMAL_PART, MAX_SIZE_DECIMAL_ZONE, defaultG4ResizingStrategy);

        // Each part zone is passed to createPriceContainer here and again to the inherited helper
        // below, each time with the container it was built for.
        TemplatePriceContainerZone priceContainer1 = factory.createPriceContainer("PRICE_CONTAINER_WITHOUT_G4_RESIZING_STRATEGY", MAX_SIZE, G4FreePositionLayout.class, integralZone1, decimalZone1, noneG4ResizingStrategy);
        TemplatePriceContainerZone priceContainer2 = factory.createPriceContainer("PRICE_CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY", MAX_SIZE, G4FreePositionLayout.class, integralZone2, decimalZone2, defaultG4ResizingStrategy);

        addPriceContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, integralZone1, decimalZone1, priceContainer1);
        addPriceContainerZoneAndItChildToMainDisplayZone(mainDisplayZone, integralZone2, decimalZone2, priceContainer2);

        return assembler.getContext().getTemplateScreenSet();
    }

}
