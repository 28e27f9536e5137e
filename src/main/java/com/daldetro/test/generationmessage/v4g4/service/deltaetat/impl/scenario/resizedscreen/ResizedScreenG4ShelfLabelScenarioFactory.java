package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.resizedscreen;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToPriceZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.TemplateScreenNumScreenMemoryMapper;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractG4ShelfLabelResizingScenarioFactory;

/**
 * {@link ResizedScreenG4ShelfLabelScenarioFactory} factorize tests for message generation
 * <ul>
 * <li>Screen memory G4</li>
 * </ul>
 * In this scenario :
 * single-screen shelf-label is configured with resizing mode
 */

public class ResizedScreenG4ShelfLabelScenarioFactory extends AbstractG4ShelfLabelResizingScenarioFactory {

    /**
     * Value for the <i>TEXT_1</i> field
     * The value type is string
     */
    public static final String TEXT_1_VALUE = "Bonjourbonjour";

    /**
     * Value for the <i>TEXT_21</i>, <i>TEXT_22</i> and <i>TEXT_23</i> fields
     * The value type is string
     */
    public static final String TEXT_2_VALUE = "jambon";

    /**
     * Value for the <i>TEXT_4</i> field
     * The value type is string
     */
    public static final String TEXT_4_VALUE = "au revoir";

    /**
     * Fixed value of the <i>PRICE_EURO_2</i> zone
     * The value type is string
     */
    public static final String PRICE_EURO_2_VALUE = "€";

    /**
     * Value of the <i>PRICE_COMMA_2</i> zone
     * The value type is string
     */
    public static final String PRICE_COMMA_2_VALUE = ",";

    /**
     * Value for the <i>LOGO</i> field
     * The value type is string
     */
    public static final String DISPLAY_LOGO_VALUE = "1";

    /**
     * Expected as 10, 99 and 2 for integer part, decimal part and decimal count in
     * createValuesToZoneContainer.
     */
    private static final String PRICE_VALUE = "10.99";
    /**
     * Expected as 9, 99 and 2: integer part 9, decimal part 99, two significant decimal digits.
     */
    private static final String SEC_PRICE_VALUE = "9.99";

    /**
     * Unique identifier of the screen memory
     */
    public static final ScreenMemoryIdentifier SCREEN_MEMORY_G4 = new ScreenMemoryIdentifier(5, EnumScreenType.FRAME);

    /**
     * Number of the screen memory
     */
    public static final int NUM_SCREEN_MEMORY_G4 = SCREEN_MEMORY_G4.getScreenMemoryNum();

    /**
     * Maximum size of the first container zone
     */
    public static final Dimension2D CONTAINER_1_ZONE_MAX_SIZE = new Dimension2D(600, 200);

    /**
     * Maximum size of the second container zone
     */
    public static final Dimension2D CONTAINER_2_ZONE_MAX_SIZE = new Dimension2D(400, 200);

    /**
     * Maximum size of the third container zone
     */
    public static final Dimension2D CONTAINER_3_ZONE_MAX_SIZE = new Dimension2D(200, 200);

    /**
     * Maximum size of the fourth container zone
     */
    public static final Dimension2D CONTAINER_4_ZONE_MAX_SIZE = new Dimension2D(600, 200);


    /**
     * Maximum size of the zone displaying <i>TEXT_1</i>
     */
    public static final Dimension2D TEXT_1_ZONE_MAX_SIZE = new Dimension2D(300, 300);
    /**
     * Maximum size of the zones displaying <i>TEXT_2x</i>
     */
    public static final Dimension2D TEXT_2_ZONE_MAX_SIZE = new Dimension2D(200, 200);
    /**
     * Maximum size of the zone displaying <i>TEXT_4</i>
     */
    public static final Dimension2D TEXT_4_ZONE_MAX_SIZE = new Dimension2D(200, 200);
    /**
     * Maximum size of the integer part zone of the first price
     */
    public static final Dimension2D INTEGER_DISPLAY_ZONE_1_ZONE_MAX_SIZE = new Dimension2D(200, 200);
    /**
     * Maximum size of the integer part zone of the second price
     */
    public static final Dimension2D INTEGER_DISPLAY_ZONE_2_ZONE_MAX_SIZE = new Dimension2D(200, 200);
    /**
     * Maximum size of the decimal part zone of the first price
     */
    public static final Dimension2D DECIMAL_DISPLAY_ZONE_1_ZONE_MAX_SIZE = new Dimension2D(200, 200);
    /**
     * Maximum size of the decimal part zone of the second price
     */
    public static final Dimension2D DECIMAL_DISPLAY_ZONE_2_ZONE_MAX_SIZE = new Dimension2D(200, 200);
    /**
     * Minimum size of the container zones
     */
    public static final Dimension2D CONTAINER_ZONE_MIN_SIZE =  new Dimension2D(0, 0);

    /**
     * Maximum size of the <i>PRICE_1</i> zone
     */
    public static final Dimension2D PRICE_1_ZONE_MAX_SIZE = new Dimension2D(200, 200);

    /**
     * Maximum size of the <i>PRICE_2</i> zone
     */
    public static final Dimension2D PRICE_2_ZONE_MAX_SIZE = new Dimension2D(200, 200);

    /**
     * Maximum size of the <i>PRICE_EURO_2</i> zone
     */
    public static final Dimension2D PRICE_EURO_2_ZONE_MAX_SIZE = new Dimension2D(40, 40);

    /**
     * Maximum size of the <i>PRICE_COMMA_2</i> zone
     */
    public static final Dimension2D PRICE_COMMA_2_ZONE_MAX_SIZE = new Dimension2D(100, 100);

    /**
     * Maximum size of the image zone
     */
    public static final Dimension2D IMAGE_ZONE_MAX_SIZE = new Dimension2D(300, 300);

    /**
     * Builds a new dedicated entity factory
     */
    public ResizedScreenG4ShelfLabelScenarioFactory() {
        // The implicit super() call has already run, so etiquetteBuilder, templateScreenFactory
        // and templateScreenAssembler are the values the superclass left in place.
        scenarioTemplateEtiquetteFactory = new ResizedScreenScenarioTemplateEtiquetteFactory(etiquetteBuilder);
        scenarioTemplateScreenModelFactory = new ResizedScreenScenarioTemplateScreenModelFactory(templateScreenFactory, templateScreenAssembler);
    }

    /**
     * @return Build a new Article dedicated to the resizing case
     *
     * @throws UnknownFieldException if a field is unknown in the template article
     */
    @Override
    public Article createArticle() throws UnknownFieldException {
        // Field keys set below must exist in this template article, or UnknownFieldException is
        // thrown.
        TemplateArticle templateArticle = createTemplateArticle();

        Article article = templateArticle.newInstance();

        // These keys match the CleTemplateChamp values that
        // ResizedScreenScenarioTemplateEtiquetteFactory puts on the segments, so renaming one
        // means renaming both.
        article.setValueChamp("TEXT_1", TEXT_1_VALUE);
        // The three TEXT_2x fields deliberately carry the same value.
        article.setValueChamp("TEXT_21", TEXT_2_VALUE);
        article.setValueChamp("TEXT_22", TEXT_2_VALUE);
        article.setValueChamp("TEXT_23", TEXT_2_VALUE);
        article.setValueChamp("TEXT_4", TEXT_4_VALUE);
        // Prices are passed as dot-separated strings, not numbers.
        article.setValueChamp("PRIXPRINCIPAL", PRICE_VALUE);
        article.setValueChamp("PRIXSECONDAIRE", SEC_PRICE_VALUE);
        // "1" is the only value for which createValuesToZoneMap expects the logo to be shown.
        article.setValueChamp("LOGO", DISPLAY_LOGO_VALUE);

        return article;
    }

    /**
     * @return Build a new map providing expected values
     */
    @Override
    public ValuesToZoneContainer createValuesToZoneContainer() {
        ValuesToZoneContainer valuesToZoneContainer = new ValuesToZoneContainer();

        // The text and logo arguments reuse the constants given to createArticle, so the article
        // and the expectations stay in step. The price arguments are literals and must be changed
        // by hand together with PRICE_VALUE and SEC_PRICE_VALUE.
        valuesToZoneContainer.addAll(
                createValuesToZoneMap(
                        TEXT_1_VALUE,
                        TEXT_2_VALUE,
                        TEXT_2_VALUE,
                        TEXT_2_VALUE,
                        TEXT_4_VALUE,
                        10,
                        99,
                        2,
                        9,
                        99,
                        2,
                        DISPLAY_LOGO_VALUE
                )
        );

        return valuesToZoneContainer;
    }

    /**
     * @return Build a new mapper linking the template screen with its {@link ScreenMemoryIdentifier}
     */
    @Override
    public TemplateScreenNumScreenMemoryMapper createMapper() {
        TemplateScreenNumScreenMemoryMapper mapppingMap = new TemplateScreenNumScreenMemoryMapper();

        // Screen memory number 5 is the same number as SCREEN_MEMORY_G4, which keys every
        // expectation in createValuesToZoneMap.
        mapppingMap.add(getTemplateScreen(), new ScreenMemoryIdentifier(5, Boolean.FALSE));

        return mapppingMap;
    }

    /**
     * Returns the first screen of the first family. Iterator.next throws NoSuchElementException if
     * either set is empty. The result is only predictable when each set holds a single element.
     */
    public TemplateScreen getTemplateScreen() {

        return templateScreenSet.gimeScreenFamilySet().iterator().next().gimeScreenSet().iterator().next();
    }

    /**
     * Build a new map providing eception on the zones and their values
     *
     * @param text1ExpectedValue                      expected value for text1ZoneModel
     * @param text21ExpectedValue                     expected value for text21ZoneModel
     * @param text22ExpectedValue                     expected value for text22ZoneModel
     * @param text23ExpectedValue                     expected value for text23ZoneModel
     * @param text4ExpectedValue                      expected value for text4ZoneModel
     * @param principalPriceIntPartExpectedValue      expected int part value for {@link PriceZoneModel} related to a principal price
     * @param principalPriceDecimalPartExpectedValue  expected int value of the decimal part for {@link PriceZoneModel} related to a principal price
     * @param principalPriceDecCountExpectedValue     expected int value of the number of significant decimal digit for {@link PriceZoneModel} related to a principal price
     * @param secondaryPriceIntPartExpectedValue      expected int part value for {@link PriceZoneModel} related to a secondary price
     * @param secondaryPriceDecimalPartExpectedValue  expected int value of the decimal part for {@link PriceZoneModel} related to a secondary price
     * @param secondaryPriceDecCountExpectedValue     expected int value of the number of significant decimal digit for {@link PriceZoneModel} related to a secondary price
     * @param showImageZoneExpectedValue              expected value for image1ZoneModel
     * @return a new map providing eception on the zones and their values
     */
    public ValuesToZoneContainer createValuesToZoneMap(String text1ExpectedValue, String text21ExpectedValue, String text22ExpectedValue, String text23ExpectedValue, String text4ExpectedValue, int principalPriceIntPartExpectedValue, int principalPriceDecimalPartExpectedValue, int principalPriceDecCountExpectedValue, int secondaryPriceIntPartExpectedValue, int secondaryPriceDecimalPartExpectedValue, int secondaryPriceDecCountExpectedValue, String showImageZoneExpectedValue) {

        ValuesToZoneContainer expectedMap = new ValuesToZoneContainer();

        // Text zones
        final ValuesToTextZone valuesToText1Zone = new ValuesToTextZone(true, text1ExpectedValue, false);
        // Text zones and the logo are keyed by their field name. Price, euro and comma zones are
        // keyed by the zone identifier found in templateZonesId.
        expectedMap.add(SCREEN_MEMORY_G4, "TEXT_1", valuesToText1Zone);

        final ValuesToTextZone valuesToText21Zone = new ValuesToTextZone(true, text21ExpectedValue, false);
        expectedMap.add(SCREEN_MEMORY_G4, "TEXT_21", valuesToText21Zone);

        final ValuesToTextZone valuesToText22Zone = new ValuesToTextZone(true, text22ExpectedValue, false);
        expectedMap.add(SCREEN_MEMORY_G4, "TEXT_22", valuesToText22Zone);

        final ValuesToTextZone valuesToText23Zone = new ValuesToTextZone(true, text23ExpectedValue, false);
        expectedMap.add(SCREEN_MEMORY_G4, "TEXT_23", valuesToText23Zone);

        final ValuesToTextZone valuesToText4Zone = new ValuesToTextZone(true, text4ExpectedValue, false);
        expectedMap.add(SCREEN_MEMORY_G4, "TEXT_4", valuesToText4Zone);

        //Price zone
        String priceZoneId = templateZonesId.get("PRICE_1");
        // A price expectation is split into integer part, decimal part and decimal digit count.
        // For example, "9.99" gives 9, 99 and 2.
        final ValuesToPriceZone valuesToPriceZone = new ValuesToPriceZone(true, principalPriceIntPartExpectedValue, principalPriceDecimalPartExpectedValue, principalPriceDecCountExpectedValue);
        expectedMap.add(SCREEN_MEMORY_G4, priceZoneId, valuesToPriceZone);

        // Additionnal Price zone
        String secondaryZoneId = templateZonesId.get("PRICE_2");
        final ValuesToPriceZone valuesToPriceZone2 = new ValuesToPriceZone(true, secondaryPriceIntPartExpectedValue, secondaryPriceDecimalPartExpectedValue, secondaryPriceDecCountExpectedValue);
        expectedMap.add(SCREEN_MEMORY_G4, secondaryZoneId, valuesToPriceZone2);

        //Euro Price zone
        String euroZoneId = templateZonesId.get("PRICE_EURO_2");
        final ValuesToTextZone valuesToEuroTextZone = new ValuesToTextZone(true, PRICE_EURO_2_VALUE, false);
        expectedMap.add(SCREEN_MEMORY_G4, euroZoneId, valuesToEuroTextZone);

        //Comma Price zone
        String commaZoneId = templateZonesId.get("PRICE_COMMA_2");
        final ValuesToTextZone valuesToCommaTextZone = new ValuesToTextZone(true, PRICE_COMMA_2_VALUE, false);
        expectedMap.add(SCREEN_MEMORY_G4, commaZoneId, valuesToCommaTextZone);

        // The logo defaults to hidden, so null and any value other than exactly "1" (such as
        // "true" or " 1") expect a hidden zone.
        boolean isShown = false;

        // The null test comes first so that equals is never called on null.
        if (null != showImageZoneExpectedValue && showImageZoneExpectedValue.equals("1")) {
            isShown = true;
        }

        // The logo expectation carries only visibility, with no value.
        final ValuesToZone imageValuesToZOne = new ValuesToZone(isShown);
        expectedMap.add(SCREEN_MEMORY_G4, "LOGO", imageValuesToZOne);

        return expectedMap;
    }
}
