/*
 * Builds the in-memory template model for a single-screen shelf label scenario: one screen set,
 * one family set and one screen laid out as a vertical flow. That screen holds a border-layout
 * container, then a text zone and a barcode zone. Zones are made by the injected component factory
 * and registered through the assembler, whose context is pointed at the zone that later zones go
 * into, so the order of calls decides the nesting. Each zone's id is recorded under its name in
 * the inherited zone-id map, and every zone here is built with no resizing strategy.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.singlescreen;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.image.FileImageReference;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.template_screen_model.entity.layout.G4BorderLayout;
import com.daldetro.template_screen_model.entity.layout.G4FlowLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrientation;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrigin;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentPosition;
import com.daldetro.template_screen_model.entity.layout.constraints.G4BorderLayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FlowLayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;
import com.daldetro.template_screen_model.entity.zone.barcode.TemplateBarcodeZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateTechnicalContainer;
import com.daldetro.template_screen_model.entity.zone.image.TemplateStaticImageZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;
import com.daldetro.template_screen_model.test.builder.TemplateScreenModelAssembler;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.DeltatEtatConstant;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractScenarioTemplateScreenModelFactory;

import java.awt.Font;

public class SingleScreenScenarioTemplateScreenModelFactory extends AbstractScenarioTemplateScreenModelFactory {

    /**
     * Used by every zone in this factory that takes a font: the label, barcode, EURO and all price
     * digit zones.
     */
    public static final SesFontDescription DEFAULT_FONT = new SesFontDescription("Arial", Font.BOLD, 40);

    public SingleScreenScenarioTemplateScreenModelFactory(final ITemplateComponentFactory templateScreenFactory,
                                                          final TemplateScreenModelAssembler templateScreenAssembler) {
        super(templateScreenFactory, templateScreenAssembler);
    }


    /**
     * Registers the set, the family set (for the given shelf label family, with null as its second
     * argument) and the screen in that order, then fills the container before adding the label and
     * barcode. The checked reflection exceptions come from fillContainerZone and pass straight
     * through.
     */
    @Override
    public TemplateScreenSet buildTemplateScreenModel(final String shelLabelFamillyId)
            throws IllegalAccessException, InstantiationException {
        final TemplateScreenSet templateScreenSet = factory.createTemplateScreenSet();
        assembler.addTemplateScreenSet(templateScreenSet);

        final TemplateScreenFamilySet templateScreenFamilySet = factory.createTemplateScreenFamilySet(shelLabelFamillyId,
                null);
        assembler.addTemplateScreenFamilySet(templateScreenFamilySet);

        // Top-to-bottom flow centred on the screen; zones added directly to the screen use flow
        // constraints to match it.
        final G4FlowLayout mainContainerLayout = new G4FlowLayout(EnumG4TemplateComponentOrientation.TOP_TO_BOTTOM,
                EnumG4TemplateComponentAlignment.CENTER_MIDDLE, 1, 4);
        final TemplateScreen templateScreen = factory.createTemplateScreen("SINGLE_SCREEN",
                false, DeltatEtatConstant.SCREEN_SIZE, mainContainerLayout);
        assembler.addTemplateScreen(templateScreen);
        // The single screen's id is kept in the inherited screen-id map so callers can look it up.
        this.templateScreensIds.put("", templateScreen.getId());

        // The container is added and filled before the label and barcode zones, so it comes first
        // in the screen's flow.
        final TemplateContainerZone containerZone = addContainerZone();
        fillContainerZone(containerZone);
        // fillContainerZone leaves the context on the container; pointing it at the screen's main
        // display zone makes the label and barcode zones attach there rather than inside the
        // container.
        assembler.getContext().setTemplateZone(templateScreen.getMainDisplayZone());
        addTextZone();
        addBarCodeZone();
        return templateScreenSet;
    }

    /**
     * Adds the container under the screen with a LEADING flow constraint, using the shared min and
     * max sizes, and records its id as "CONTAINER".
     */
    private TemplateContainerZone addContainerZone() {
        // Children of this container are placed with border-layout constraints in
        // fillContainerZone.
        final G4BorderLayout borderLayout = factory.createG4BorderLayout(3, 2);
        TemplateContainerZone containerZone = factory.createContainer("CONTAINER", EnumG4DisplayZoneType.CONTAINER, borderLayout,
                SingleScreenG4ShelfLabelScenarioFactory.CONTAINER_ZONE_MIN_SIZE,
                SingleScreenG4ShelfLabelScenarioFactory.CONTAINER_ZONE_MAX_SIZE, NONE_G4_RESIZING_STRATEGY);
        assembler.addTemplateDisplayZone(containerZone, new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.LEADING));
        this.templateZonesId.put("CONTAINER", containerZone.getId());
        return containerZone;
    }


    /**
     * Adds the EAN barcode zone centred in the screen's flow and records its id as "EAN".
     */
    private void addBarCodeZone() {
        final TemplateBarcodeZone barcodeZone = factory.createBarcodeZone("EAN", EnumTypeCodeArticle.EAN, true, DEFAULT_FONT,
                SingleScreenG4ShelfLabelScenarioFactory.BAR_CODE_LIBELLE_ZONES_MAX_SIZE, NONE_G4_RESIZING_STRATEGY);
        assembler.addTemplateDisplayZone(barcodeZone, new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER));
        this.templateZonesId.put("EAN", barcodeZone.getId());

    }


    private void addTextZone() {
        // The foreground pen is a 2x2 subpixel pattern with every subpixel on, while the
        // background set below is a single subpixel that is off.
        final boolean[][] foreGroundvalues = {{true, true}, {true, true}};
        final G4SubpixelCombination foreGroundPenDefinition = new G4SubpixelCombination(foreGroundvalues);
        final TemplateTextZone textzone = factory.createTemplateTextZone("LIBELLE", DEFAULT_FONT, foreGroundPenDefinition,
                SingleScreenG4ShelfLabelScenarioFactory.BAR_CODE_LIBELLE_ZONES_MAX_SIZE, NONE_G4_RESIZING_STRATEGY);
        textzone.setBackgroundPenDefinition(new G4SubpixelCombination(new boolean[][]{{false}}));

        assembler.addTemplateDisplayZone(textzone, new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER));
        this.templateZonesId.put("LIBELLE", textzone.getId());

    }


    /**
     * Fills the container with the principal price, a EURO zone, the secondary price, a logo image
     * and a technical container. All of these use border constraints except EURO, which is placed
     * at a free position.
     */
    private void fillContainerZone(final TemplateContainerZone containerZone)
            throws IllegalAccessException, InstantiationException {


        final TemplateTextZone integerDisplayZone1 = createTextZone("INTEGER_DISPLAY_ZONE_1",
                SingleScreenG4ShelfLabelScenarioFactory.INTEGER_DISPLAY_ZONE_1_ZONE_MAX_SIZE,
                DEFAULT_FONT, NONE_G4_RESIZING_STRATEGY);

        final TemplateTextZone decimalDisplayZone1 = createTextZone("DECIMAL_DISPLAY_ZONE_1",
                SingleScreenG4ShelfLabelScenarioFactory.DECIMAL_DISPLAY_ZONE_1_ZONE_MAX_SIZE,
                DEFAULT_FONT, NONE_G4_RESIZING_STRATEGY);
        // Limits the decimal part to two characters, as in the "99" of 12.99.
        decimalDisplayZone1.setMaxChar(2);

        // The price zone groups the integer and decimal digit zones and takes the TOP_RIGHT slot
        // of the container's border layout.
        final TemplatePriceContainerZone principalPriceZone = createAndAddPriceZone("PRINCIPAL_PRICE",
                SingleScreenG4ShelfLabelScenarioFactory.PRICE_1_ZONE_MAX_SIZE,
                integerDisplayZone1, decimalDisplayZone1, NONE_G4_RESIZING_STRATEGY,
                new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.TOP_RIGHT));
        this.templateZonesId.put("PRINCIPAL_PRICE", principalPriceZone.getId());


        // The EURO zone uses free-position constraints instead of a border slot, offset 150
        // horizontally and 50 vertically from the top-left origin.
        final TemplateTextZone innerZone = this.factory.createTemplateTextZone("EURO", 1, DEFAULT_FONT,
                NONE_G4_RESIZING_STRATEGY);
        assembler.addTemplateDisplayZone(innerZone,
                new G4FreePositionLayoutConstraints(EnumG4TemplateComponentOrigin.ORIGIN_TOP_LEFT, 150, 50));
        this.templateZonesId.put("EURO", innerZone.getId());


        // Points the assembler context back at the container before the secondary price digits are
        // created.
        assembler.getContext().setTemplateZone(containerZone);

        final TemplateTextZone integerDisplayZone2 = createTextZone("INTEGER_DISPLAY_ZONE_2",
                SingleScreenG4ShelfLabelScenarioFactory.INTEGER_DISPLAY_ZONE_2_ZONE_MAX_SIZE,
                DEFAULT_FONT, NONE_G4_RESIZING_STRATEGY);

        final TemplateTextZone decimalDisplayZone2 = createTextZone("DECIMAL_DISPLAY_ZONE_2",
                SingleScreenG4ShelfLabelScenarioFactory.DECIMAL_DISPLAY_ZONE_2_ZONE_MAX_SIZE,
                DEFAULT_FONT, NONE_G4_RESIZING_STRATEGY);
        // Same two-character limit as the principal decimal part.
        decimalDisplayZone2.setMaxChar(2);

        // The secondary price takes the CENTER_MIDDLE slot of the container.
        final TemplatePriceContainerZone secondaryPriceZone = createAndAddPriceZone("SECONDARY_PRICE_ZONE",
                SingleScreenG4ShelfLabelScenarioFactory.PRICE_2_ZONE_MAX_SIZE,
                integerDisplayZone2, decimalDisplayZone2, NONE_G4_RESIZING_STRATEGY,
                new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.CENTER_MIDDLE));
        this.templateZonesId.put("SECONDARY_PRICE_ZONE", secondaryPriceZone.getId());

        // Ajout d'une image
        assembler.getContext().setTemplateZone(containerZone);
        // The logo is read from a relative file path and keeps its aspect ratio when resized.
        final ImageParameters imageParameters = new ImageParameters(
                new FileImageReference("test/images/casquettes.png"),
                EnumImageRenderingType.DEFAULT, EnumImageResizeType.KEEP_RATIO);
        final TemplateStaticImageZone imageZone = factory.createTemplateStaticImageZone("LOGO",
                imageParameters,
                SingleScreenG4ShelfLabelScenarioFactory.LOGO_ZONE_MAX_SIZE, NONE_G4_RESIZING_STRATEGY);
        // The logo takes TOP_LEFT, across from the principal price at TOP_RIGHT.
        assembler.addTemplateDisplayZone(imageZone, new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.TOP_LEFT));
        this.templateZonesId.put("LOGO", imageZone.getId());

        // The technical container fills the CENTER_LEFT slot, completing the container's four used
        // border slots.
        final TemplateTechnicalContainer technicalZone  = factory.createTemplateTechnicalContainer("TECHNICAL_ZONE",
                SingleScreenG4ShelfLabelScenarioFactory.TECHNICAL_CONTAINER_ZONE_MAX_SIZE, NONE_G4_RESIZING_STRATEGY);
        assembler.addTemplateDisplayZone(technicalZone, new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.CENTER_LEFT));
        this.templateZonesId.put("TECHNICAL_ZONE", technicalZone.getId());

    }
}
