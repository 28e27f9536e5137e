/*
 * Checks the per-zone values produced when a double-screen shelf label is visited, and the mapping
 * from template screens to screen memory numbers. Each test builds a ValuesToZoneContainer with
 * the inherited computeValuesToZone. It reads entries by a frame or sprite constant plus a zone
 * id, which it looks up by zone name in scenario.templateZonesId. It then compares each entry with
 * a hand-built expected object through compareValueToZoneClasses. Tests that vary the article get
 * it, change one field, rebuild and set the etiquette, and only then call computeValuesToZone
 * again before asserting on the new container.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.doublescreenstests;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToPriceZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.TemplateScreenNumScreenMemoryMapper;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.doublescreens.DoubleScreensScenarioTemplateEtiquetteFactory;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.doublescreens.DoubleScreensScenarioUtils;

import java.util.List;

public class TestDoubleScreensShelfLabelVisit extends AbstractDoubleScreensG4ShelfLabelTestDef {
    public void testDefaultValuesToZone() throws VisitorException {
        ValuesToZoneContainer valuesToZoneContainer = computeValuesToZone();
        assertNotNull(valuesToZoneContainer);
        // With the default article the container holds exactly two more entries than there are
        // named template zones.
        assertEquals(scenario.templateZonesId.size(), valuesToZoneContainer.size() - 2);
    }

    public void testPriceValueToZone() throws VisitorException, UnknownFieldException {
        ValuesToZoneContainer valuesToZoneContainer = computeValuesToZone();
        ValuesToPriceZone valuesToPriceZone;
        String priceStr = "13.95";
        // The price literal must contain a point; otherwise indexOf returns -1 and the substring
        // call below throws.
        int indexOfPointInArticle = priceStr.indexOf(".");
        // For "13.95" the point is at index 2, so the integer part is 13, the decimal part is 95
        // and the decimal count is the length of "95", which is 2.
        valuesToPriceZone = new ValuesToPriceZone(true, Integer.parseInt(priceStr.substring(0, indexOfPointInArticle)), Integer.parseInt(priceStr.substring(indexOfPointInArticle + 1)), priceStr.substring(indexOfPointInArticle + 1).length());
        compareValueToZoneClasses(valuesToPriceZone, valuesToZoneContainer.gimeValuesToZone(DoubleScreensScenarioTemplateEtiquetteFactory.MAIN_FRAME, scenario.templateZonesId.get("PRINCIPAL_PRICE")));
        Article article = getArticle();
        article.setValueChamp("PRIXPRINCIPAL", "258.7");
        setEtiquette(scenario.createEtiquette(getTemplateEtiquette(), article));
        valuesToZoneContainer = computeValuesToZone();
        // The article price "258.7" is expected as integer 258, decimals 70 and count 2. The
        // decimal part comes out padded to two digits rather than being split literally as 7 with
        // a count of 1.
        valuesToPriceZone = new ValuesToPriceZone(true, 258, 70, 2);
        compareValueToZoneClasses(valuesToPriceZone, valuesToZoneContainer.gimeValuesToZone(DoubleScreensScenarioTemplateEtiquetteFactory.MAIN_FRAME, scenario.templateZonesId.get("PRINCIPAL_PRICE")));
        // If Article principal price is empty , all zones related to price shoud not appears.
        article = getArticle();
        article.setValueChamp("PRIXPRINCIPAL", "");
        setEtiquette(scenario.createEtiquette(getTemplateEtiquette(), article));
        valuesToZoneContainer = computeValuesToZone();
        // An empty principal price leaves the container with 8 entries fewer than the number of
        // template zones, ten fewer than in the default case.
        assertEquals(scenario.templateZonesId.size() - 8, valuesToZoneContainer.size());
        // The name helpers are called with false for zones in the main frame and true for zones in
        // the promo frame; each price, inner and comma zone must be absent from both frames.
        assertFalse(valuesToZoneContainer.containsKey(DoubleScreensScenarioTemplateEtiquetteFactory.MAIN_FRAME, scenario.templateZonesId.get(DoubleScreensScenarioUtils.gimePriceZoneName(false))));
        assertFalse(valuesToZoneContainer.containsKey(DoubleScreensScenarioTemplateEtiquetteFactory.PROMO_FRAME, scenario.templateZonesId.get(DoubleScreensScenarioUtils.gimePriceZoneName(true))));
        assertFalse(valuesToZoneContainer.containsKey(DoubleScreensScenarioTemplateEtiquetteFactory.MAIN_FRAME, scenario.templateZonesId.get(DoubleScreensScenarioUtils.gimeInnerZoneName(false))));
        assertFalse(valuesToZoneContainer.containsKey(DoubleScreensScenarioTemplateEtiquetteFactory.PROMO_FRAME, scenario.templateZonesId.get(DoubleScreensScenarioUtils.gimeInnerZoneName(true))));
        assertFalse(valuesToZoneContainer.containsKey(DoubleScreensScenarioTemplateEtiquetteFactory.MAIN_FRAME, scenario.templateZonesId.get(DoubleScreensScenarioUtils.gimeCommaZoneName(false))));
        assertFalse(valuesToZoneContainer.containsKey(DoubleScreensScenarioTemplateEtiquetteFactory.PROMO_FRAME, scenario.templateZonesId.get(DoubleScreensScenarioUtils.gimeCommaZoneName(true))));
    }

    public void testInnerZonesValueToZone() throws VisitorException, UnknownFieldException {
        ValuesToZoneContainer valuesToZoneContainer = computeValuesToZone();
        // The expected text is the euro sign written as a Unicode escape.
        ValuesToTextZone euroValuesToZone = new ValuesToTextZone(true, "\u20ac", false);
        compareValueToZoneClasses(euroValuesToZone, valuesToZoneContainer.gimeValuesToZone(DoubleScreensScenarioTemplateEtiquetteFactory.MAIN_FRAME, scenario.templateZonesId.get("EURO")));
        ValuesToTextZone commaValuesToZone = new ValuesToTextZone(true, ",", false);
        compareValueToZoneClasses(commaValuesToZone, valuesToZoneContainer.gimeValuesToZone(DoubleScreensScenarioTemplateEtiquetteFactory.MAIN_FRAME, scenario.templateZonesId.get("COMMA")));
    }

    public void testDateLivraisonValueToZone() throws VisitorException, UnknownFieldException {
        ValuesToZoneContainer valuesToZoneContainer = computeValuesToZone();
        ValuesToTextZone valueToZone = new ValuesToTextZone(true, "11/08/2010", false);
        // The delivery date is looked up in the facing frame, not the main frame, and must equal
        // the scenario's article data exactly.
        compareValueToZoneClasses(valueToZone, valuesToZoneContainer.gimeValuesToZone(DoubleScreensScenarioTemplateEtiquetteFactory.FACING_FRAME, scenario.templateZonesId.get("DATE_LIVRAISON")));
    }

    public void testImageValueToZone() throws VisitorException, UnknownFieldException {
        ValuesToZoneContainer valuesToZoneContainer = computeValuesToZone();
        ValuesToZone imageValuesToZone = valuesToZoneContainer.gimeValuesToZone(DoubleScreensScenarioTemplateEtiquetteFactory.PROMO_FRAME, scenario.templateZonesId.get(DoubleScreensScenarioUtils.gimeImageZoneName(true)));
        assertNotNull(imageValuesToZone);
        // This assigns the inherited article field rather than a local variable, so later calls on
        // the fixture see the modified article.
        article = getArticle();
        // Setting LOGO to "0" is expected to drop the promo image zone entirely, so the lookup
        // below returns null rather than an empty value.
        article.setValueChamp("LOGO", "0");
        setEtiquette(scenario.createEtiquette(getTemplateEtiquette(), article));
        valuesToZoneContainer = computeValuesToZone();
        imageValuesToZone = valuesToZoneContainer.gimeValuesToZone(DoubleScreensScenarioTemplateEtiquetteFactory.PROMO_FRAME, scenario.templateZonesId.get(DoubleScreensScenarioUtils.gimeImageZoneName(true)));
        assertNull(imageValuesToZone);
        // After the image zone is dropped the container holds one entry fewer than the number of
        // template zones.
        assertEquals(scenario.templateZonesId.size() - 1, valuesToZoneContainer.size());
    }

    public void testPromoSpriteTextValueToZone() throws VisitorException, UnknownFieldException {
        ValuesToZoneContainer valuesToZoneContainer = computeValuesToZone();
        ValuesToTextZone valuesToZone = new ValuesToTextZone(true, "PROMO", false);
        // The promo text sits in the promo sprite rather than in a frame, so the sprite constant
        // is used as the container key.
        compareValueToZoneClasses(valuesToZone, valuesToZoneContainer.gimeValuesToZone(DoubleScreensScenarioTemplateEtiquetteFactory.PROMO_SPRITE, scenario.templateZonesId.get("FIX_SPRITE_PROMO")));
    }

    /**
     * Test the TemplateScreen -> ScreenMemoryNum mapping with {@link com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType} and {@link com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier}
     */
    public void testTemplateScreenToNumScreenMemoryG4() throws VisitorException, UnknownFieldException {
        TemplateScreenNumScreenMemoryMapper mapper = computeMapper();
        // The mapper returns a list per template screen, and only its first identifier is checked;
        // get(0) throws on an empty list before assertNotNull runs.
        List<ScreenMemoryIdentifier> computedPairList = mapper.get(scenario.gimeTemplateScreen("FACING_SCREEN"));
        ScreenMemoryIdentifier computedPair = computedPairList.get(0);
        assertNotNull(computedPair);
        // The facing screen is expected at screen memory 6 as a frame, and the stock sprite at
        // memory 9 as a sprite.
        assertEquals(6, computedPair.getScreenMemoryNum().intValue());
        assertEquals(EnumScreenType.FRAME, computedPair.getScreenType());
        computedPairList = mapper.get(scenario.gimeTemplateScreen("SPRITE_STOCK"));
        ScreenMemoryIdentifier spriteComputedPair = computedPairList.get(0);
        assertNotNull(spriteComputedPair);
        assertEquals(9, spriteComputedPair.getScreenMemoryNum().intValue());
        assertEquals(EnumScreenType.SPRITE, spriteComputedPair.getScreenType());
    }
}
