/*
 * Builds an in-memory template screen model for a two-screen shelf-label test scenario and returns
 * the screen set that holds it. The public build method registers a screen set and a family set
 * with the assembler, then calls six private builders in a fixed order, each creating one screen
 * and filling its main zone with text, image, barcode, shape and container zones. Every screen id
 * and most zone ids are stored by name in the inherited templateScreensIds and templateZonesId
 * maps, so the zones can be looked up later by name. Zones are added to whatever zone the
 * assembler context currently holds, so the builders reset that context to a parent zone whenever
 * the next zones must go beside a container rather than inside it.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.doublescreens;

import java.awt.Font;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.image.FileImageReference;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.template_screen_model.entity.layout.G4BorderLayout;
import com.daldetro.template_screen_model.entity.layout.G4FlowLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrientation;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentPosition;
import com.daldetro.template_screen_model.entity.layout.constraints.G4BorderLayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FlowLayoutConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;
import com.daldetro.template_screen_model.entity.zone.barcode.TemplateBarcodeZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateCircleZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateRectangleZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateStaticImageZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;
import com.daldetro.template_screen_model.test.builder.TemplateScreenModelAssembler;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.DeltatEtatConstant;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractScenarioTemplateScreenModelFactory;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.resizedscreen.ResizedScreenG4ShelfLabelScenarioFactory;

/**
 * Scenario factory whose zone sizes are chosen so that each row and column adds up exactly; the
 * comments below trace those sums.
 */
public class DoubleScreensScenarioTemplateScreenModelFactory extends AbstractScenarioTemplateScreenModelFactory {

    /**
     * Passes the component factory and the assembler to the parent class, which exposes them to
     * this class as factory and assembler.
     */
    public DoubleScreensScenarioTemplateScreenModelFactory(ITemplateComponentFactory templateScreenFactory,TemplateScreenModelAssembler templateScreenAssembler) {
        super(templateScreenFactory,templateScreenAssembler);
    }

    /**
     * The screen set and family set are added to the assembler before any screen, so every screen
     * created afterwards is added after them; the six builders must run in this order because each
     * one starts a new screen on the same assembler.
     */
    @Override
    public TemplateScreenSet buildTemplateScreenModel(String shelLabelFamillyId)  throws IllegalAccessException, InstantiationException{
        TemplateScreenSet templateScreenSet=factory.createTemplateScreenSet();
        assembler.addTemplateScreenSet(templateScreenSet);
        // The family set is keyed by the shelf-label family id passed in; the second argument is
        // passed as null here.
        TemplateScreenFamilySet templateScreenFamilySet=factory.createTemplateScreenFamilySet(shelLabelFamillyId, null);
        assembler.addTemplateScreenFamilySet(templateScreenFamilySet);
        // The two price pages come first and share createCommonPricePageScreensZones; the sprites
        // and the facing and stock pages follow.
        createNonPromoScreen();
        createPromoScreen();
        createPromoSprite();
        createFacingScreen();
        createStockScreen();
        createStockSprite();
        return templateScreenSet;
    }



    /**
     * Default font (Arial bold, size 28) used by almost every text zone here; only the stock
     * sprite text uses a size-4 font instead.
     */
    public static final SesFontDescription DEFAULT_FONT=new SesFontDescription("Arial", Font.BOLD, 28);
    
    
    
    
    /**
     * Builds the stock sprite, a 52 by 100 screen with the sprite flag set to true and one centred
     * fixed-text zone.
     */
    private void createStockSprite() {
        G4BorderLayout mainContainerLayout=new G4BorderLayout(0, 0);
        // The screen name is also the key under which its id is stored, so the two strings must
        // stay the same for lookups by name.
        TemplateScreen templateScreen=factory.createTemplateScreen("SPRITE_STOCK",true,new Dimension2D(52 , 100),mainContainerLayout);
        assembler.addTemplateScreen(templateScreen);
        templateScreensIds.put("SPRITE_STOCK",templateScreen.getId());
        
        // The text zone is given a 200 by 150 size, which is larger than the 52 by 100 sprite that
        // holds it.
        TemplateTextZone fixSpriteTextZone = factory.createTemplateTextZone(
                "FIX_SPRITE_STOCK", 
                new SesFontDescription("Arial", Font.BOLD, 4), 
                gimeForeGroundPenDefinition(),
                new Dimension2D(200 ,150),
                NONE_G4_RESIZING_STRATEGY); 
        addDiplayZoneWithBorderLayout(fixSpriteTextZone,EnumG4TemplateComponentAlignment.CENTER_MIDDLE,"FIX_SPRITE_STOCK");
        

        
    }

    /**
     * Builds the stock page: a heading on top, then a 652 by 300 bordered container whose top row
     * holds three rectangle-plus-label containers and whose bottom row holds the three stock value
     * zones.
     */
    private void createStockScreen() {
        // A top-to-bottom flow layout stacks the heading above the stock container.
        G4FlowLayout mainContainerLayout=new G4FlowLayout(EnumG4TemplateComponentOrientation.TOP_TO_BOTTOM,EnumG4TemplateComponentAlignment.CENTER_MIDDLE,0,0);
        TemplateScreen templateScreen=factory.createTemplateScreen("STOCK_SCREEN", false,DeltatEtatConstant.SCREEN_SIZE, mainContainerLayout);
        assembler.addTemplateScreen(templateScreen);
        templateScreensIds.put("STOCK_SCREEN",templateScreen.getId());
        
        TemplateTextZone fixStockTextZone = factory.createTemplateTextZone(
                "FIX_STOCK", 
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(),
                new Dimension2D(600, 100),
                NONE_G4_RESIZING_STRATEGY); 
        addDiplayZoneWithFlowLayout(fixStockTextZone,EnumG4TemplateComponentPosition.CENTER,"FIX_STOCK");
        
        G4BorderLayout borderLayout=factory.createG4BorderLayout(0, 0);
        // The 652 by 300 size matches its children: widths 210 + 232 + 210 = 652 in each row, and
        // heights 100 (top labels) + 200 (bottom values) = 300.
        TemplateContainerZone containerZone=factory.createContainer("STOCK_CONTAINER", EnumG4DisplayZoneType.CONTAINER, borderLayout, new Dimension2D(0,0),new Dimension2D(652,300), NONE_G4_RESIZING_STRATEGY);
        assembler.addTemplateDisplayZone(containerZone,new G4FlowLayoutConstraints(EnumG4TemplateComponentPosition.CENTER));
        
        TemplateTextZone stockMini = factory.createTemplateTextZone(
                "STOCK_MINI", 
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(),
                new Dimension2D(210,200),
                NONE_G4_RESIZING_STRATEGY);
        // The stock value zones go in the container's bottom row, from left to right: minimum,
        // current, maximum, matching the labels placed above them.
        addDiplayZoneWithBorderLayout(stockMini,EnumG4TemplateComponentAlignment.BOTTOM_LEFT,"STOCK_MINI");
        TemplateTextZone stockEncours = factory.createTemplateTextZone(
                "STOCK_ENCOURS", 
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(),
                new Dimension2D(232,200),
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithBorderLayout(stockEncours,EnumG4TemplateComponentAlignment.BOTTOM_MIDDLE,"STOCK_ENCOURS");
        TemplateTextZone stockMaxi = factory.createTemplateTextZone(
                "STOCK_MAXI", 
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(),
                new Dimension2D(210,200),
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithBorderLayout(stockMaxi,EnumG4TemplateComponentAlignment.BOTTOM_RIGHT,"STOCK_MAXI");
        
        
        
        // Each label container is its own column width (210, 232, 210); the text inside is 25
        // narrower (185, 207, 185) because the helper puts a 25-wide rectangle beside it, for
        // example 25 + 185 = 210.
        createFixRectangleTextContainer(EnumG4TemplateComponentAlignment.TOP_LEFT, new Dimension2D(210, 100), "FIX_STOCK_MINI_RECTANGLE", "FIX_STOCK_MINI",new Dimension2D(185, 100));
        // The context is reset to the stock container so that the next label container is added
        // beside the previous one with its own border position, not inside the one the helper just
        // created.
        assembler.getContext().setTemplateZone(containerZone);
        createFixRectangleTextContainer(EnumG4TemplateComponentAlignment.TOP_MIDDLE, new Dimension2D(232, 100), "FIX_STOCK_ENCOURS_RECTANGLE", "FIX_STOCK_ENCOURS",new Dimension2D(207, 100));
        assembler.getContext().setTemplateZone(containerZone);
        createFixRectangleTextContainer(EnumG4TemplateComponentAlignment.TOP_RIGHT, new Dimension2D(210, 100), "FIX_STOCK_MAXI_RECTANGLE", "FIX_STOCK_MAXI",new Dimension2D(185, 100));
 
    }

    
    
    /**
     * Builds the facing page on a border layout: two circle-plus-label headers in the top-left and
     * top-middle, an image in the top-right, an order heading at the centre-right, and three value
     * zones along the bottom.
     */
    private void createFacingScreen() {
        G4BorderLayout mainContainerLayout=new G4BorderLayout(0, 0);
        TemplateScreen templateScreen=factory.createTemplateScreen("FACING_SCREEN", false, DeltatEtatConstant.SCREEN_SIZE, mainContainerLayout);
        assembler.addTemplateScreen(templateScreen);
        templateScreensIds.put("FACING_SCREEN",templateScreen.getId());
        
        // The facing image uses the same logo file parameters as the price pages.
        TemplateStaticImageZone imageZone = factory.createTemplateStaticImageZone(
                "FACING_IMAGE", 
                gimeArticleLogoParameters(), 
                new Dimension2D(210, 170), 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithBorderLayout(imageZone,EnumG4TemplateComponentAlignment.TOP_RIGHT,"FACING_IMAGE");
        TemplateTextZone fixCMDEncoursZone = factory.createTemplateTextZone(
                "FIX_CMD_EN_COURS",
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(), 
                new Dimension2D(210, 60), 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithBorderLayout(fixCMDEncoursZone, EnumG4TemplateComponentAlignment.CENTER_RIGHT, "FIX_CMD_EN_COURS");
        TemplateTextZone cmdZone = factory.createTemplateTextZone(
                "CMD_EN_COURS",
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(), 
                new Dimension2D(210, 170), 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithBorderLayout(cmdZone, EnumG4TemplateComponentAlignment.BOTTOM_RIGHT, "CMD_EN_COURS");
        
        // The circle header container is 232 wide with 207 for its text, leaving 25 for the
        // circle, the same split the stock labels use.
        createFixCercleTextContainer(EnumG4TemplateComponentAlignment.TOP_MIDDLE, new Dimension2D(232, 170), "FIX_FACING_CIRCLE", "FIX_FACING_ZONE", new Dimension2D(207, 170));
        
        
        // The helper above leaves its container as the current zone, so the context is pointed
        // back at the screen's main zone before FACING is added at BOTTOM_MIDDLE.
        assembler.getContext().setTemplateZone(templateScreen.getMainDisplayZone());
        TemplateTextZone facingZone = factory.createTemplateTextZone(
                "FACING", 
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(), 
                new Dimension2D(210,170), 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithBorderLayout(facingZone,EnumG4TemplateComponentAlignment.BOTTOM_MIDDLE, "FACING");
        
        // Second circle header, 210 wide with 185 for text; its container name differs from the
        // first only by the alignment suffix.
        createFixCercleTextContainer(EnumG4TemplateComponentAlignment.TOP_LEFT, new Dimension2D(210, 170), "FIX_D_LIVRAISON_CIRCLE", "FIX_D_LIVRAISON", new Dimension2D(185, 170));

        // Same reset as before: DATE_LIVRAISON must go into the main zone's bottom-left slot, not
        // into the circle container.
        assembler.getContext().setTemplateZone(templateScreen.getMainDisplayZone());
        TemplateTextZone livraisonZone = factory.createTemplateTextZone(
                "DATE_LIVRAISON", 
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(), 
                new Dimension2D(210, 170), 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithBorderLayout(livraisonZone, EnumG4TemplateComponentAlignment.BOTTOM_LEFT, "DATE_LIVRAISON");
    }

    /**
     * Builds the promo sprite, a 200 by 150 screen with the sprite flag set, whose single fixed
     * text fills it exactly at 200 by 150.
     */
    private void createPromoSprite() {
        G4BorderLayout mainContainerLayout=new G4BorderLayout(0, 0);
        TemplateScreen templateScreen=factory.createTemplateScreen("SPRITE_PROMO",true, new Dimension2D(200, 150), mainContainerLayout);
        assembler.addTemplateScreen(templateScreen);
        templateScreensIds.put("SPRITE_PROMO",templateScreen.getId());

        TemplateTextZone fixPromoZone = factory.createTemplateTextZone(
                "FIX_SPRITE_PROMO",
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(), 
                new Dimension2D(200, 150), 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithBorderLayout(fixPromoZone,EnumG4TemplateComponentAlignment.CENTER_MIDDLE,"FIX_SPRITE_PROMO");
    }

    /**
     * Builds the promo price page; it only holds the shared price-page zones, with promo names
     * chosen by passing true.
     */
    private void createPromoScreen() throws IllegalAccessException, InstantiationException {
        G4BorderLayout mainContainerLayout=new G4BorderLayout(0, 0);
        TemplateScreen templateScreen=factory.createTemplateScreen("PROMO_SCREEN", false, DeltatEtatConstant.SCREEN_SIZE,mainContainerLayout);
        assembler.addTemplateScreen(templateScreen);
        templateScreensIds.put("PROMO_SCREEN",templateScreen.getId());

        // The main display zone is passed so the shared builder can return the context to it after
        // filling the price container.
        createCommonPricePageScreensZones(true,templateScreen.getMainDisplayZone());
    }

    /**
     * Builds the non-promo price page: the shared price-page zones plus a calibre block at
     * CENTER_LEFT, which the promo page does not have.
     */
    private void createNonPromoScreen() throws IllegalAccessException, InstantiationException {
        G4BorderLayout mainContainerLayout=new G4BorderLayout(0, 0);
        TemplateScreen templateScreen=factory.createTemplateScreen("NON_PROMO_SCREEN", false, DeltatEtatConstant.SCREEN_SIZE, mainContainerLayout);
        assembler.addTemplateScreen(templateScreen);
        templateScreensIds.put("NON_PROMO_SCREEN",templateScreen.getId());

        // Passing false selects the non-promo zone names, so both price pages can hold the same
        // layout without clashing in templateZonesId.
        createCommonPricePageScreensZones(false,templateScreen.getMainDisplayZone());
        // The shared builder leaves the balance container as the current zone, so the context is
        // moved back to the main zone before the calibre container is added beside it.
        assembler.getContext().setTemplateZone(templateScreen.getMainDisplayZone());

        G4FlowLayout flowLayout=factory.createG4FlowLayout(EnumG4TemplateComponentOrientation.TOP_TO_BOTTOM,EnumG4TemplateComponentAlignment.CENTER_MIDDLE,0,0);
        // The 200 by 150 calibre container holds two 200 by 75 zones stacked top to bottom (75 +
        // 75 = 150); with the 100-high image above and the 150-high balance block below, the left
        // column is 400 high, the same as the right column.
        TemplateContainerZone containerZone=factory.createContainer("CALIBRE_CONTAINER", EnumG4DisplayZoneType.CONTAINER, flowLayout, new Dimension2D(0,0),new Dimension2D(200,150), NONE_G4_RESIZING_STRATEGY);
        assembler.addTemplateDisplayZone(containerZone,new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.CENTER_LEFT));

        TemplateTextZone fixCalibreZone = factory.createTemplateTextZone(
                "FIX_CALIBRE", 
                DEFAULT_FONT, gimeForeGroundPenDefinition(), 
                new Dimension2D(200, 75), 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithFlowLayout(fixCalibreZone, EnumG4TemplateComponentPosition.CENTER,"FIX_CALIBRE");
        TemplateTextZone calibreZone = factory.createTemplateTextZone(
                "CALIBRE", 
                DEFAULT_FONT,
                gimeForeGroundPenDefinition(),
                new Dimension2D(200, 75), 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithFlowLayout(calibreZone, EnumG4TemplateComponentPosition.CENTER,"CALIBRE");
    }



    /**
     * Adds the zones both price pages share. The right column holds the label (452 by 100), the
     * price container (452 by 150) and the barcode (452 by 150), 400 high in total. The left
     * column holds the logo (200 by 100) and the balance block (200 by 150). Each page is 452 +
     * 200 = 652 wide. Every zone name comes from DoubleScreensScenarioUtils with the isPromo flag,
     * and every zone id is stored under that name.
     */
    private void createCommonPricePageScreensZones(boolean isPromo,AbstractTemplateDisplayZone mainDisplayZone) throws IllegalAccessException, InstantiationException {
        TemplateTextZone libelleZone = factory.createTemplateTextZone(
                DoubleScreensScenarioUtils.gimeLibelleZoneName(isPromo), 
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(),
                new Dimension2D(452, 100), 
                NONE_G4_RESIZING_STRATEGY);        
        // The name is computed a second time for the map key; the two calls must return the same
        // string for the lookup to match the zone.
        addDiplayZoneWithBorderLayout(libelleZone,EnumG4TemplateComponentAlignment.TOP_RIGHT,DoubleScreensScenarioUtils.gimeLibelleZoneName(isPromo));
        TemplateTextZone integerDisplayZone1=createTextZone(
                DoubleScreensScenarioUtils.gimeIntegerPriceZoneName(isPromo),
                ResizedScreenG4ShelfLabelScenarioFactory.INTEGER_DISPLAY_ZONE_1_ZONE_MAX_SIZE, 
                DEFAULT_FONT, 
                NONE_G4_RESIZING_STRATEGY);        
        TemplateTextZone decimalDisplayZone1=createTextZone(
                DoubleScreensScenarioUtils.gimeDecimalPriceZoneName(isPromo), 
                ResizedScreenG4ShelfLabelScenarioFactory.DECIMAL_DISPLAY_ZONE_1_ZONE_MAX_SIZE, 
                DEFAULT_FONT, 
                NONE_G4_RESIZING_STRATEGY);
        // Limits the decimal part of the price to two characters, for example the 99 of a price
        // read as 12,99.
        decimalDisplayZone1.setMaxChar(2);
        // The inherited helper builds the price container from the integer and decimal zones and
        // adds it at CENTER_RIGHT, below the label; the three ids are then stored by name, because
        // the helper does not take a map key.
        TemplatePriceContainerZone priceZone=createAndAddPriceZone(DoubleScreensScenarioUtils.gimePriceZoneName(isPromo),new Dimension2D(452,150), integerDisplayZone1, decimalDisplayZone1, NONE_G4_RESIZING_STRATEGY,new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.CENTER_RIGHT));
        templateZonesId.put(DoubleScreensScenarioUtils.gimePriceZoneName(isPromo), priceZone.getId());
        templateZonesId.put(DoubleScreensScenarioUtils.gimeIntegerPriceZoneName(isPromo), integerDisplayZone1.getId());
        templateZonesId.put(DoubleScreensScenarioUtils.gimeDecimalPriceZoneName(isPromo), decimalDisplayZone1.getId());
        // The inner and comma zones are built with a count argument and the default font instead
        // of a pen and size, and are placed with free-position constraints rather than border or
        // flow ones.
        TemplateTextZone innerZone = factory.createTemplateTextZone(
                DoubleScreensScenarioUtils.gimeInnerZoneName(isPromo),
                1, 
                DEFAULT_FONT, NONE_G4_RESIZING_STRATEGY);
        // Free-position constraints place this zone at fixed offsets within the zone the context
        // holds after the price container was added, not through the main zone's border layout.
        assembler.addTemplateDisplayZone(innerZone,new G4FreePositionLayoutConstraints(400, 0));
        templateZonesId.put(DoubleScreensScenarioUtils.gimeInnerZoneName(isPromo),  innerZone.getId());
        TemplateTextZone commaZone = factory.createTemplateTextZone(
                DoubleScreensScenarioUtils.gimeCommaZoneName(isPromo), 
                1, 
                DEFAULT_FONT, NONE_G4_RESIZING_STRATEGY);
        assembler.addTemplateDisplayZone(commaZone,new G4FreePositionLayoutConstraints(0, 40));
        templateZonesId.put(DoubleScreensScenarioUtils.gimeCommaZoneName(isPromo),  commaZone.getId());
        // Returns the context to the screen's main zone so the barcode, logo and balance container
        // are placed by its border layout.
        assembler.getContext().setTemplateZone(mainDisplayZone);
        TemplateBarcodeZone barcodeZone = factory.createBarcodeZone(
                DoubleScreensScenarioUtils.gimeBarCodeZoneName(isPromo),
                EnumTypeCodeArticle.EAN, 
                true, 
                DEFAULT_FONT, 
                new Dimension2D(452, 150), NONE_G4_RESIZING_STRATEGY);
        // The barcode takes the bottom-right slot, so the right column reads label, price, barcode
        // from top to bottom.
        addDiplayZoneWithBorderLayout(barcodeZone,EnumG4TemplateComponentAlignment.BOTTOM_RIGHT,DoubleScreensScenarioUtils.gimeBarCodeZoneName(isPromo));

        TemplateStaticImageZone imageZone = factory.createTemplateStaticImageZone(
                DoubleScreensScenarioUtils.gimeImageZoneName(isPromo), 
                gimeArticleLogoParameters(), 
                new Dimension2D(200, 100), 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithBorderLayout(imageZone,EnumG4TemplateComponentAlignment.TOP_LEFT,DoubleScreensScenarioUtils.gimeImageZoneName(isPromo));

        // The balance container stacks a fixed label above the balance code, each 200 by 75, to
        // fill its 200 by 150 size.
        G4FlowLayout flowLayout=factory.createG4FlowLayout(EnumG4TemplateComponentOrientation.TOP_TO_BOTTOM,EnumG4TemplateComponentAlignment.CENTER_MIDDLE,0,0);
        TemplateContainerZone containerZone=factory.createContainer(
                DoubleScreensScenarioUtils.gimeBalanceContainerName(isPromo), 
                EnumG4DisplayZoneType.CONTAINER, 
                flowLayout, 
                new Dimension2D(0,0),
                new Dimension2D(200,150), 
                NONE_G4_RESIZING_STRATEGY);
        assembler.addTemplateDisplayZone(containerZone,new G4BorderLayoutConstraints(EnumG4TemplateComponentAlignment.BOTTOM_LEFT));

        TemplateTextZone fixCodeBalanceZone = factory.createTemplateTextZone(
                DoubleScreensScenarioUtils.gimeFixBalanceCodeName(isPromo),
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(),
                new Dimension2D(200, 75), 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithFlowLayout(fixCodeBalanceZone, EnumG4TemplateComponentPosition.CENTER, DoubleScreensScenarioUtils.gimeFixBalanceCodeName(isPromo));
        TemplateTextZone codeBalanceZone = factory.createTemplateTextZone(
                DoubleScreensScenarioUtils.gimeBalanceCodeName(isPromo), 
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(),
                new Dimension2D(200, 75), 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithFlowLayout(codeBalanceZone, EnumG4TemplateComponentPosition.CENTER, DoubleScreensScenarioUtils.gimeBalanceCodeName(isPromo));
    }



    /**
     * Adds a zone to the current context zone at a flow-layout position and stores its id under
     * the given name; a name used twice overwrites the earlier id in templateZonesId.
     */
    private void addDiplayZoneWithFlowLayout(AbstractTemplateDisplayZone dispalyZone,EnumG4TemplateComponentPosition position,String zoneName) {
        assembler.addTemplateDisplayZone(dispalyZone,new G4FlowLayoutConstraints(position));
        templateZonesId.put(zoneName, dispalyZone.getId());
    }

    /**
     * Adds a zone to the current context zone at a border-layout alignment and stores its id under
     * the given name; the alignment only works if the context zone uses a border layout.
     */
    private void addDiplayZoneWithBorderLayout(AbstractTemplateDisplayZone dispalyZone,EnumG4TemplateComponentAlignment alignment,String zoneName) {
        assembler.addTemplateDisplayZone(dispalyZone,new G4BorderLayoutConstraints(alignment));
        templateZonesId.put(zoneName, dispalyZone.getId());
    }


    /**
     * Adds to the current zone, at the given border alignment, a left-to-right container holding a
     * circle followed by a fixed text. The circle and the text are stored by name, but the
     * container is not.
     */
    private void createFixCercleTextContainer(EnumG4TemplateComponentAlignment containerAlignement, Dimension2D containerMaxSize, String circleZoneName, String fixTextZoneName,
            Dimension2D textZoneSize) {
        G4FlowLayout flowLayout=factory.createG4FlowLayout(EnumG4TemplateComponentOrientation.LEFT_TO_RIGHT,EnumG4TemplateComponentAlignment.CENTER_MIDDLE,0,0);
        // The container name is the prefix followed by the alignment name, for example
        // FACING_CONTAINER plus TOP_LEFT, so two calls with the same alignment would produce the
        // same container name.
        TemplateContainerZone containerZone=factory.createContainer("FACING_CONTAINER"+containerAlignement.toString(), EnumG4DisplayZoneType.CONTAINER, flowLayout, new Dimension2D(0,0), containerMaxSize, NONE_G4_RESIZING_STRATEGY);
        assembler.addTemplateDisplayZone(containerZone,new G4BorderLayoutConstraints(containerAlignement));
        TemplateCircleZone fixFacingCircleZone = factory.createTemplateCircleZone(
                circleZoneName, 
                1, NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithFlowLayout(fixFacingCircleZone, EnumG4TemplateComponentPosition.CENTER, circleZoneName);
        TemplateTextZone fixFacingTextZone = factory.createTemplateTextZone(
                fixTextZoneName, 
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(),
                textZoneSize, 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithFlowLayout(fixFacingTextZone, EnumG4TemplateComponentPosition.CENTER, fixTextZoneName);
    }
    
    /**
     * Same pattern as the circle helper, but with a 25 by 100 rectangle before the text; the
     * rectangle width plus the text width gives the container width passed in.
     */
    private void createFixRectangleTextContainer(EnumG4TemplateComponentAlignment containerAlignement, Dimension2D containerMaxSize, String rectangleZoneName, String fixTextZoneName,
            Dimension2D textZoneSize) {
        
        G4FlowLayout flowLayout=new G4FlowLayout(EnumG4TemplateComponentOrientation.LEFT_TO_RIGHT,EnumG4TemplateComponentAlignment.CENTER_MIDDLE,0,0);
        // As in the circle helper, the container name is the prefix plus the alignment name, and
        // the container id is not stored in templateZonesId.
        TemplateContainerZone containerZone=factory.createContainer("STOCK_CONTAINER"+containerAlignement.toString(), EnumG4DisplayZoneType.CONTAINER, flowLayout, new Dimension2D(0,0),containerMaxSize, NONE_G4_RESIZING_STRATEGY);
        assembler.addTemplateDisplayZone(containerZone,new G4BorderLayoutConstraints(containerAlignement));
        // The fixed 25-wide rectangle is why callers pass a text width 25 less than the container
        // width.
        TemplateRectangleZone fixRectangleZone = factory.createTemplateRectangleZone(
                rectangleZoneName, 
                new Dimension2D(25, 100), NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithFlowLayout(fixRectangleZone, EnumG4TemplateComponentPosition.CENTER, rectangleZoneName);
        TemplateTextZone fixTextZone = factory.createTemplateTextZone(
                fixTextZoneName, 
                DEFAULT_FONT, 
                gimeForeGroundPenDefinition(),
                textZoneSize, 
                NONE_G4_RESIZING_STRATEGY);
        addDiplayZoneWithFlowLayout(fixTextZone, EnumG4TemplateComponentPosition.CENTER, fixTextZoneName);
    }
  
    
    
    
    /**
     * Returns a new foreground pen on each call, built from a 2 by 2 subpixel grid with every
     * value false.
     */
    public static G4SubpixelCombination gimeForeGroundPenDefinition (){
        boolean[][] foreGroundvalues={{false,false},{false,false},};
        return new G4SubpixelCombination(foreGroundvalues);
    }
    
    /**
     * Returns a new background pen on each call, built from a 1 by 1 subpixel grid holding a
     * single true value.
     */
    public static G4SubpixelCombination gimeBackGroundPenDefinition() {
        boolean[][] backGroundvalues={{true}};
        return new G4SubpixelCombination(backGroundvalues);
    }

  
    /**
     * Every image zone in the scenario uses this one image file, rendered with the default
     * rendering type and resized with its aspect ratio kept.
     */
    public ImageParameters gimeArticleLogoParameters() {
        return new ImageParameters(new FileImageReference("test/images/casquettes.png"), EnumImageRenderingType.DEFAULT, EnumImageResizeType.KEEP_RATIO);
    }
}
