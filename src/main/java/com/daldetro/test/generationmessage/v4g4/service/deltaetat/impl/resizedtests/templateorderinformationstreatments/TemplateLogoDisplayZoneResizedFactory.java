/*
 * Builds a test template screen set with one static image zone and one free-position container,
 * both using defaultG4ResizingStrategy, and overrides the pen setup for static images. Unlike the
 * paired builders, there is no variant without a strategy and the container is given
 * NULL_MAX_SIZE. The image is added directly onto the screen next to the container, not inside it.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateStaticImageZone;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;

import java.util.HashMap;

public class TemplateLogoDisplayZoneResizedFactory extends TemplateScreenResizedFactory {

    @Override
    public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException {

        TemplateComponentFactoryImpl.setUseNameAsId(true);

        assembler.addTemplateScreenSet(factory.createTemplateScreenSet());
        assembler.addTemplateScreenFamilySet(factory.createTemplateScreenFamilySet("G4_Family_Medium_RGBW_V1", new HashMap<>()));
        assembler.addTemplateScreen(factory.createTemplateScreen("Modele de test d'auto-resize", false, MAX_SIZE));

        TemplateStaticImageZone image = createImage("LOGO_WITH_DEFAULT_G4_RESIZING_STRATEGY", BIG_MAX_SIZE, defaultG4ResizingStrategy);
        setNoBackgroundAndWhiteForeground(image);
        TemplateContainerZone container = factory.createContainer("CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY", NULL_MAX_SIZE, G4FreePositionLayout.class, defaultG4ResizingStrategy);

        // The container is added before the image, and each gets its own new constraints object.
        assembler.addTemplateDisplayZone(container, new G4FreePositionLayoutConstraints());
        assembler.addTemplateDisplayZone(image, new G4FreePositionLayoutConstraints());

        return assembler.getContext().getTemplateScreenSet();
    }

    /**
     * Replaces the inherited behaviour for every call on this builder, including the one above.
     * The image loses its background pen and gets as foreground a new single-cell subpixel grid
     * holding true, a fresh object on each call.
     */
    @Override
    protected void setNoBackgroundAndWhiteForeground(final TemplateStaticImageZone image) {
        image.setBackgroundPenDefinition(null);
        image.setForegroundPenDefinition(new G4SubpixelCombination(new boolean[][]{{true}}));
    }

}
