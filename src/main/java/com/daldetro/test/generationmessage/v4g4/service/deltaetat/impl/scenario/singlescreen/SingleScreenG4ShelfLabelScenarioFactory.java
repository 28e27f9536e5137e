/*
 * Builds a one-screen shelf-label test scenario: an article with fixed field values, the container
 * of zone values the scenario expects for it, and a mapper from the template screen to screen
 * memory 5. The constructor plugs in the single-screen etiquette and screen-model factories. The
 * expected values reuse the constants that fill the article, so each field lines up with its zone
 * entry; price "2.23", for example, becomes integer part 2 and decimal part 23.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.singlescreen;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToBarcodeZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToPriceZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.TemplateScreenNumScreenMemoryMapper;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractG4ShelfLabelScenarioFactory;

public class SingleScreenG4ShelfLabelScenarioFactory extends AbstractG4ShelfLabelScenarioFactory
{
    public static final int ZONES_COUNT = 11;

    public static final String LIBELLE_VALUE = "BOISSON";
    public static final String EAN_VALUE = "12345678";
    public static final String PRICE_VALUE = "2.23";
    public static final String SEC_PRICE_VALUE = "2.0";

    /**
     * The price parts are split from the price strings by hand: "2.23" gives 2 and 23, and "2.0"
     * gives 2 and 0.
     */
    public static final int PRINCIPAL_INTEGER_DISPLAY_ZONE_VALUE = 2;
    public static final int PRINCIPAL_DECIMAL_DISPLAY_ZONE_VALUE = 23;
    public static final int SECONDARY_INTEGER_DISPLAY_ZONE_VALUE = 2;
    public static final int SECONDARY_DECIMAL_DISPLAY_ZONE_VALUE = 0;
    /**
     * Stored in the article's LOGO field and passed as showImageZone; "1" is the value that makes
     * the logo zone shown.
     */
    public static final String DISPLAY_LOGO_VALUE = "1";

    /**
     * Screen memory 5 of type FRAME; every expected zone entry is keyed on it, and the etiquette
     * factory binds its alternance to NUM_SCREEN_MEMORY_G4.
     */
    public static final ScreenMemoryIdentifier SCREEN_MEMORY_G4 = new ScreenMemoryIdentifier(Integer.valueOf(5), EnumScreenType.FRAME);
    public static final int NUM_SCREEN_MEMORY_G4 = SCREEN_MEMORY_G4.getScreenMemoryNum();

    public static final int CONTAINER_BORDER_LAYOUT_H_GAP = 3;
    public static final int CONTAINER_BORDER_LAYOUT_V_GAP = 2;

    public static final int MAINCONTAINER_FLOW_LAYOUT_H_GAP = 1;
    public static final int MAINCONTAINER_FLOW_LAYOUT_V_GAP = 4;

    public static final Dimension2D BAR_CODE_LIBELLE_ZONES_MAX_SIZE = new Dimension2D(652, 50);
    public static final Dimension2D CONTAINER_ZONE_MAX_SIZE = new Dimension2D(652, 400);
    public static final Dimension2D CONTAINER_ZONE_MIN_SIZE = new Dimension2D(0, 0);
    public static final Dimension2D PRICE_ZONE_MAX_SIZE = new Dimension2D(200, 100);
    public static final Dimension2D TECHNICAL_CONTAINER_ZONE_MAX_SIZE = new Dimension2D(100, 100);
    public static final Dimension2D LOGO_ZONE_MAX_SIZE = new Dimension2D(200, 200);
    public static final Dimension2D INTEGER_DISPLAY_ZONE_1_ZONE_MAX_SIZE = new Dimension2D(100, 100);
    public static final Dimension2D INTEGER_DISPLAY_ZONE_2_ZONE_MAX_SIZE = new Dimension2D(100, 100);
    public static final Dimension2D DECIMAL_DISPLAY_ZONE_1_ZONE_MAX_SIZE = new Dimension2D(100, 100);
    public static final Dimension2D DECIMAL_DISPLAY_ZONE_2_ZONE_MAX_SIZE = new Dimension2D(200, 200);
    public static final Dimension2D PRICE_1_ZONE_MAX_SIZE = new Dimension2D(200, 100);
    public static final Dimension2D PRICE_2_ZONE_MAX_SIZE = new Dimension2D(200, 100);
    public static final Dimension2D PRICE_EURO_2_ZONE_MAX_SIZE = new Dimension2D(40, 40);

    public static final Dimension2D PRICE_COMMA_2_ZONE_MAX_SIZE = new Dimension2D(100, 100);

    public static final Dimension2D IMAGE_ZONE_MAX_SIZE = new Dimension2D(200, 200);

    /**
     * Both scenario factories are built from inherited collaborators, and the etiquette factory
     * gets the parent's etiquetteBuilder reference.
     */
    public SingleScreenG4ShelfLabelScenarioFactory()
    {
        scenarioTemplateEtiquetteFactory = new SingleScreenScenarioTemplateEtiquetteFactory(etiquetteBuilder);
        scenarioTemplateScreenModelFactory = new SingleScreenScenarioTemplateScreenModelFactory(templateScreenFactory, templateScreenAssembler);
    }

    /**
     * Fills the LIBELLE, EAN, PRIXPRINCIPAL, PRIXSECONDAIRE and LOGO fields, the same keys the
     * etiquette segments bind their zones to; the checked UnknownFieldException is passed on to
     * the caller.
     */
    @Override
    public Article createArticle() throws UnknownFieldException
    {
        TemplateArticle templateArticle = createTemplateArticle();
        Article article = templateArticle.newInstance();

        article.setValueChamp("LIBELLE", LIBELLE_VALUE);
        article.setValueChamp("EAN", EAN_VALUE);

        article.setValueChamp("PRIXPRINCIPAL", PRICE_VALUE);
        article.setValueChamp("PRIXSECONDAIRE", SEC_PRICE_VALUE);

        article.setValueChamp("LOGO", DISPLAY_LOGO_VALUE);

        return article;
    }

    /**
     * Both prices use a decimal count of 2 and the logo value is "1", so the result holds 2 and
     * 23, then 2 and 0, with the logo shown.
     */
    @Override
    public ValuesToZoneContainer createValuesToZoneContainer()
    {
        ValuesToZoneContainer valuesToZoneContainer = new ValuesToZoneContainer();
        valuesToZoneContainer.addAll(createValuesToZoneMap(EAN_VALUE, LIBELLE_VALUE, PRINCIPAL_INTEGER_DISPLAY_ZONE_VALUE, PRINCIPAL_DECIMAL_DISPLAY_ZONE_VALUE,
                2, SECONDARY_INTEGER_DISPLAY_ZONE_VALUE, SECONDARY_DECIMAL_DISPLAY_ZONE_VALUE, 2, DISPLAY_LOGO_VALUE));
        return valuesToZoneContainer;
    }

    @Override
    public TemplateScreenNumScreenMemoryMapper createMapper()
    {
        TemplateScreenNumScreenMemoryMapper mapppingMap = new TemplateScreenNumScreenMemoryMapper();
        // Maps the first template screen to memory 5 through the constructor taking a boolean, not
        // the FRAME-typed identifier held in SCREEN_MEMORY_G4.
        mapppingMap.add(getTemplateScreen(), new ScreenMemoryIdentifier(Integer.valueOf(5), Boolean.FALSE.booleanValue()));
        return mapppingMap;
    }

    /**
     * Takes the first screen of the first family in the inherited templateScreenSet; at least one
     * family holding at least one screen is needed, since next() on an empty iterator fails.
     */
    public TemplateScreen getTemplateScreen()
    {
        return templateScreenSet.gimeScreenFamilySet().iterator().next().gimeScreenSet().iterator().next();
    }

    /**
     * Adds six entries on screen memory 5, looking each zone id up by the same keys the etiquette
     * factory uses for its segments; every entry is flagged true except the logo.
     */
    public ValuesToZoneContainer createValuesToZoneMap(String barCodeValue, String libelle, int principalPriceIntPart, int principalPriceDecPart,
            int principalPriceDecCount, int secondaryPriceIntPart, int secondaryPriceDecPart, int secondaryPriceDecCount, String showImageZone)
    {
        ValuesToZoneContainer expectedMap = new ValuesToZoneContainer();

        String barCodeZoneId = templateZonesId.get("EAN");
        ValuesToBarcodeZone valuesToBarcodeZone = new ValuesToBarcodeZone(true, barCodeValue);
        expectedMap.add(SCREEN_MEMORY_G4.getScreenMemoryNum(), SCREEN_MEMORY_G4.getScreenType(), barCodeZoneId, valuesToBarcodeZone);

        String libelleZoneId = templateZonesId.get("LIBELLE");
        ValuesToTextZone valuesToTextZone = new ValuesToTextZone(true, libelle, false);
        expectedMap.add(SCREEN_MEMORY_G4, libelleZoneId, valuesToTextZone);

        String priceZoneId = templateZonesId.get("PRINCIPAL_PRICE");
        ValuesToPriceZone valuesToPriceZone = new ValuesToPriceZone(true, principalPriceIntPart, principalPriceDecPart, principalPriceDecCount);
        expectedMap.add(SCREEN_MEMORY_G4, priceZoneId, valuesToPriceZone);

        String euroZoneId = templateZonesId.get("EURO");
        // The euro sign matches the fixed value of the EURO segment, which has no article field
        // behind it.
        ValuesToTextZone valuesToEuroTextZone = new ValuesToTextZone(true, "\u20AC", false);
        expectedMap.add(SCREEN_MEMORY_G4, euroZoneId, valuesToEuroTextZone);

        String secondaryZoneId = templateZonesId.get("SECONDARY_PRICE_ZONE");
        ValuesToPriceZone valuesToPriceZone2 = new ValuesToPriceZone(true, secondaryPriceIntPart, secondaryPriceDecPart, secondaryPriceDecCount);
        expectedMap.add(SCREEN_MEMORY_G4, secondaryZoneId, valuesToPriceZone2);

        String imageZoneId = templateZonesId.get("LOGO");
        boolean isShown = false;
        // Only exactly "1" shows the logo; null, "0" or any other string leaves it hidden, and the
        // null check runs first so equals is never reached on null.
        if (null != showImageZone && showImageZone.equals("1"))
        {
            isShown = true;
        }
        ValuesToZone imageValuesToZOne = new ValuesToZone(isShown);
        expectedMap.add(SCREEN_MEMORY_G4, imageZoneId, imageValuesToZOne);

        return expectedMap;
    }

}
