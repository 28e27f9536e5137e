/*
 * Tests that building the shelf label state from the scenario's label (etiquette) gives one
 * drawing-information entry per screen, each with the expected memory slot number, sprite flag,
 * child zone count and child zone positions inside the main display zone. Every test reads the
 * shared scenario, article and etiquette set up by the superclass, calls computeStateFromEtiquette
 * and then walks getScreenDrawingInformationsMap, which is keyed by the screen ids held in
 * scenario.templateScreensIds. Tests that edit an alternance rebuild the etiquette with
 * setEtiquette before computing, so the edit is part of the state. The private check and gimeZone
 * helpers hold the layout assertions shared by several tests.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.doublescreenstests;

import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.core.entite.template.EnumAssociationTemplateChamp;
import com.daldetro.core.entite.template.TemplateAlternance;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.DeltatEtatConstant;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.doublescreens.DoubleScreensScenarioUtils;

import java.util.List;
import java.util.Map;

/**
 * Test methods rely on names starting with test and on assertion methods inherited through the
 * superclass, since none are imported here.
 */
public class TestDoubleScreensComputeState extends AbstractDoubleScreensG4ShelfLabelTestDef {
    /**
     * Baseline run on the unmodified scenario; each map value is a list, and only its first
     * element is checked for each screen.
     */
    public void testDefaultComputeState() throws ContextException, VisitorException {
        G4ShelfLabelState shelfLabelState = this.computeStateFromEtiquette();

        assertNotNull(shelfLabelState);
        assertNotNull(shelfLabelState.getScreenListDrawingInformations());
        //Check screens
        Map<Integer, List<ScreenDrawingInformations>> drawingInformationsMap = shelfLabelState.getScreenListDrawingInformations().getScreenDrawingInformationsMap();
        assertNotNull(drawingInformationsMap);
        // Six screens are expected, but only five keys are looked up below, so the sixth entry is
        // counted but not inspected.
        assertEquals(6, drawingInformationsMap.size());

        //NON_PROMO_PRICEPAGE
        ScreenDrawingInformations pricePageDrawingInformations = drawingInformationsMap.get(this.scenario.templateScreensIds.get("NON_PROMO_SCREEN")).get(0);
        // The non-promo price page is expected in memory slot 4 with six top-level child zones,
        // while the promo page below uses slot 5 with five.
        checkPricePageScreen(pricePageDrawingInformations, false, 4, 6);

        //PROMO_PRICEPAGE
        pricePageDrawingInformations = drawingInformationsMap.get(this.scenario.templateScreensIds.get("PROMO_SCREEN")).get(0);
        checkPricePageScreen(pricePageDrawingInformations, true, 5, 5);

        //STOCK_PAGE
        ScreenDrawingInformations stockPageDrawingInformations = drawingInformationsMap.get(this.scenario.templateScreensIds.get("STOCK_SCREEN")).get(0);
        checkStockScreen(stockPageDrawingInformations);

        //FACING_PAGE
        ScreenDrawingInformations facingPageDrawingInformations = drawingInformationsMap.get(this.scenario.templateScreensIds.get("FACING_SCREEN")).get(0);
        checkFacingScreen(facingPageDrawingInformations);

        //STOCK SPRITE
        ScreenDrawingInformations stockSpriteDrawingInformations = drawingInformationsMap.get(this.scenario.templateScreensIds.get("SPRITE_STOCK")).get(0);
        checkStockSprite(stockSpriteDrawingInformations);
    }

    /**
     * Neutralises the promo price segment and checks that the promo page still lays out its zones
     * in the same positions as the default case.
     */
    public void testComputeStateWithoutPromoscreenPriceZone() throws ContextException, VisitorException {
        TemplateAlternance templateAlternance = this.scenario.gimeTemplateAlternance("PROMO_SCREEN");
        assertNotNull(templateAlternance);
        // The zone is not removed from the layout; its segment is only emptied, which is why the
        // price zone is still found further down.
        removeZoneFromAlternance(templateAlternance, DoubleScreensScenarioUtils.gimePriceZoneName(true));

        //re-create etiquette
        this.setEtiquette(this.scenario.createEtiquette(this.getTemplateEtiquette(), this.article));
        G4ShelfLabelState shelfLabelState = this.computeStateFromEtiquette();

        //Check screens
        Map<Integer, List<ScreenDrawingInformations>> drawingInformationsMap = shelfLabelState.getScreenListDrawingInformations().getScreenDrawingInformationsMap();
        assertNotNull(drawingInformationsMap);
        assertEquals(6, drawingInformationsMap.size());
        //PROMO_PRICEPAGE
        DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations= drawingInformationsMap.get(this.scenario.templateScreensIds.get("PROMO_SCREEN")).get(0).getMainDisplayZoneDrawingInformations();
        // Five children, the same count as the default promo page, so neutralising the segment
        // keeps its zone in the tree.
        assertEquals(5, mainDisplayZoneDrawingInformations.getChildren().size());
        assertNotNull(gimeZone(mainDisplayZoneDrawingInformations, DoubleScreensScenarioUtils.gimePriceZoneName(true)));
        // Gaps are zero, but the assertions keep the gap terms so each one reads as a spacing
        // formula.
        int hGap = 0;
        int vGap = 0;
        DisplayZoneDrawingInformations imageDI = gimeZone(mainDisplayZoneDrawingInformations, DoubleScreensScenarioUtils.gimeImageZoneName(true));
        assertEquals(hGap, imageDI.getPosition().getXPosition());
        assertEquals(vGap, imageDI.getPosition().getYPosition());
        DisplayZoneDrawingInformations libelleDI = gimeZone(mainDisplayZoneDrawingInformations, DoubleScreensScenarioUtils.gimeLibelleZoneName(true));
        // Right alignment: x plus width plus gap equals the main zone width; for a main width of
        // 200 and a label width of 80 the label must start at x 120.
        assertEquals(libelleDI.getPosition().getXPosition() + libelleDI.getSize().getWidth() + hGap, mainDisplayZoneDrawingInformations.getSize().getWidth());
        assertEquals(vGap, libelleDI.getPosition().getYPosition());
        //BARCODE
        DisplayZoneDrawingInformations barCodeDI = gimeZone(mainDisplayZoneDrawingInformations, DoubleScreensScenarioUtils.gimeBarCodeZoneName(true));
        // The barcode must start at or below the bottom edge of the libelle zone, then sit flush
        // with the bottom-right corner of the main zone.
        assertTrue(barCodeDI.getPosition().getYPosition() >= libelleDI.getPosition().getYPosition() + libelleDI.getSize().getHeight() + vGap);
        assertEquals(mainDisplayZoneDrawingInformations.getSize().getHeight(), barCodeDI.getPosition().getYPosition() + barCodeDI.getSize().getHeight());
        assertEquals(mainDisplayZoneDrawingInformations.getSize().getWidth(), barCodeDI.getPosition().getXPosition() + barCodeDI.getSize().getWidth());
    }

    /**
     * Empties the main display zone of the non-promo screen in place, without rebuilding the
     * etiquette, and expects that screen to collapse to zero size while the other screens keep
     * their normal layout.
     */
    public void testEmptyScreenComputeState() throws ContextException, VisitorException {
        TemplateScreen templateScreen = this.scenario.gimeTemplateScreen("NON_PROMO_SCREEN");
        // removeAll mutates the scenario's template screen object, so the change is visible to the
        // next state computation.
        templateScreen.getMainDisplayZone().removeAll();

        G4ShelfLabelState shelfLabelState = this.computeStateFromEtiquette();

        assertNotNull(shelfLabelState);
        assertNotNull(shelfLabelState.getScreenListDrawingInformations());
        Map<Integer, List<ScreenDrawingInformations>> drawingInformationsMap = shelfLabelState.getScreenListDrawingInformations().getScreenDrawingInformationsMap();
        assertNotNull(drawingInformationsMap);
        assertEquals(6, drawingInformationsMap.size());

        //NON_PROMO_PRICEPAGE
        ScreenDrawingInformations pricePageDrawingInformations = drawingInformationsMap.get(this.scenario.templateScreensIds.get("NON_PROMO_SCREEN")).get(0);
        assertEquals(false, pricePageDrawingInformations.isSprite());
        DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = pricePageDrawingInformations.getMainDisplayZoneDrawingInformations();
        assertNotNull(mainDisplayZoneDrawingInformations);
        // An empty main zone yields a size of zero in both directions rather than the screen size.
        assertTrue(mainDisplayZoneDrawingInformations.getSize().getHeight() == 0);
        assertTrue(mainDisplayZoneDrawingInformations.getSize().getWidth() == 0);
        assertEquals(0, mainDisplayZoneDrawingInformations.getChildren().size());

        //STOCK_PAGE
        ScreenDrawingInformations stockPageDrawingInformations = drawingInformationsMap.get(this.scenario.templateScreensIds.get("STOCK_SCREEN")).get(0);
        checkStockScreen(stockPageDrawingInformations);

        //FACING_PAGE
        ScreenDrawingInformations facingPageDrawingInformations = drawingInformationsMap.get(this.scenario.templateScreensIds.get("FACING_SCREEN")).get(0);
        checkFacingScreen(facingPageDrawingInformations);

        //STOCK SPRITE
        ScreenDrawingInformations stockSpriteDrawingInformations = drawingInformationsMap.get(this.scenario.templateScreensIds.get("SPRITE_STOCK")).get(0);
        checkStockSprite(stockSpriteDrawingInformations);
    }

    /**
     * Drops the promo alternance entirely, so its screen must disappear from the map instead of
     * being left empty.
     */
    public void testDeleteScreenComputeState() throws ContextException, VisitorException {

        //Remove PROMO_SCREEN screen
        this.scenario.removeTemplateAlternance("PROMO_SCREEN");

        //re-create etiquette
        this.setEtiquette(this.scenario.createEtiquette(this.getTemplateEtiquette(), this.article));
        G4ShelfLabelState shelfLabelState = this.computeStateFromEtiquette();

        assertNotNull(shelfLabelState);
        assertNotNull(shelfLabelState.getScreenListDrawingInformations());
        Map<Integer, List<ScreenDrawingInformations>> drawingInformationsMap = shelfLabelState.getScreenListDrawingInformations().getScreenDrawingInformationsMap();
        assertNotNull(drawingInformationsMap);
        // One fewer screen than the six of the default run, and the promo screen id must no longer
        // be a key.
        assertEquals(5, drawingInformationsMap.size());
        assertFalse(drawingInformationsMap.containsKey(this.scenario.templateScreensIds.get("PROMO_SCREEN")));
    }

    /**
     * The stock sprite lives in memory slot 9, is the only screen here checked with the sprite
     * flag set, and has a single child placed at the origin.
     */
    private void checkStockSprite(ScreenDrawingInformations screenDrawingInformations) {
        assertNotNull(screenDrawingInformations);
        assertEquals(9, screenDrawingInformations.getNumScreenMemoryG4());
        assertEquals(true, screenDrawingInformations.isSprite());
        //display zone
        DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = screenDrawingInformations.getMainDisplayZoneDrawingInformations();
        assertEquals(1, mainDisplayZoneDrawingInformations.getChildren().size());
        assertEquals(new Position2D(0, 0), mainDisplayZoneDrawingInformations.getPosition());
    }

    /**
     * Checks the facing screen in slot 6: it must fit within the screen size and have seven
     * top-level children, with zones placed on the bottom row, in the corners and in the centre.
     */
    private void checkFacingScreen(ScreenDrawingInformations screenDrawingInformations) {
        assertNotNull(screenDrawingInformations);
        assertEquals(6, screenDrawingInformations.getNumScreenMemoryG4());
        assertEquals(false, screenDrawingInformations.isSprite());
        //display zone
        DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = screenDrawingInformations.getMainDisplayZoneDrawingInformations();
        assertTrue(mainDisplayZoneDrawingInformations.getSize().getHeight() <= DeltatEtatConstant.SCREEN_SIZE.getHeight());
        assertTrue(mainDisplayZoneDrawingInformations.getSize().getWidth() <= DeltatEtatConstant.SCREEN_SIZE.getWidth());
        // The count covers only direct children; gimeZone also searches one level deeper, so some
        // of the zones looked up below may be nested inside a container.
        assertEquals(7, mainDisplayZoneDrawingInformations.getChildren().size());
        int hGap = 0;
        int vGap = 0;
        //DATE LIVRAISON
        DisplayZoneDrawingInformations dateLivraisonChampDI = gimeZone(mainDisplayZoneDrawingInformations, "DATE_LIVRAISON");
        assertEquals(hGap, dateLivraisonChampDI.getPosition().getXPosition());
        // Bottom-left: the zone's bottom edge plus the gap equals the main zone height.
        assertEquals(mainDisplayZoneDrawingInformations.getSize().getHeight(), dateLivraisonChampDI.getPosition().getYPosition() + dateLivraisonChampDI.getSize().getHeight() + vGap);
        //FACING_CHAMP
        DisplayZoneDrawingInformations facingChampDI = gimeZone(mainDisplayZoneDrawingInformations, "FACING");
        // Horizontal centring uses integer division, so for a main width of 101 and a zone width
        // of 40 the expected x is 30.
        assertEquals((mainDisplayZoneDrawingInformations.getSize().getWidth() - facingChampDI.getSize().getWidth()) / 2, facingChampDI.getPosition().getXPosition());
        assertEquals(mainDisplayZoneDrawingInformations.getSize().getHeight(), facingChampDI.getPosition().getYPosition() + facingChampDI.getSize().getHeight() + vGap);
        //CMD_EN_COURS
        DisplayZoneDrawingInformations cmdEnCoursChampDI = gimeZone(mainDisplayZoneDrawingInformations, "CMD_EN_COURS");
        assertEquals(mainDisplayZoneDrawingInformations.getSize().getWidth(), cmdEnCoursChampDI.getPosition().getXPosition() + cmdEnCoursChampDI.getSize().getWidth() + hGap);
        assertEquals(mainDisplayZoneDrawingInformations.getSize().getHeight(), cmdEnCoursChampDI.getPosition().getYPosition() + cmdEnCoursChampDI.getSize().getHeight() + vGap);
        //LOGO
        DisplayZoneDrawingInformations logoDI = gimeZone(mainDisplayZoneDrawingInformations, "FACING_IMAGE");
        // Top-right: the right edge reaches the main zone width and y is zero.
        assertEquals(logoDI.getPosition().getXPosition() + logoDI.getSize().getWidth() + hGap, mainDisplayZoneDrawingInformations.getSize().getWidth());
        assertEquals(0, logoDI.getPosition().getYPosition());
        //FIX_CMD_EN_COURS
        DisplayZoneDrawingInformations fixCMDDI = gimeZone(mainDisplayZoneDrawingInformations, "FIX_CMD_EN_COURS");
        assertEquals(fixCMDDI.getPosition().getXPosition() + fixCMDDI.getSize().getWidth() + hGap, mainDisplayZoneDrawingInformations.getSize().getWidth());
        // Vertical centring on the right edge, again with integer division of the spare height.
        assertEquals((mainDisplayZoneDrawingInformations.getSize().getHeight() - fixCMDDI.getSize().getHeight()) / 2, fixCMDDI.getPosition().getYPosition());
        //FACING_CONTAINERS
        //DATE CONTAINER
        DisplayZoneDrawingInformations dateLivraisonContainerDI = gimeZone(mainDisplayZoneDrawingInformations, "FACING_CONTAINER" + EnumG4TemplateComponentAlignment.TOP_LEFT);
        assertEquals(hGap, dateLivraisonContainerDI.getPosition().getXPosition());
        assertEquals(vGap, dateLivraisonContainerDI.getPosition().getYPosition());
        //FIX CMD
        DisplayZoneDrawingInformations fixFacingContainerDI = gimeZone(mainDisplayZoneDrawingInformations, "FACING_CONTAINER" + EnumG4TemplateComponentAlignment.TOP_MIDDLE);
        assertEquals(vGap, fixFacingContainerDI.getPosition().getYPosition());
        assertEquals((mainDisplayZoneDrawingInformations.getSize().getWidth() - fixFacingContainerDI.getSize().getWidth()) / 2, fixFacingContainerDI.getPosition().getXPosition());
    }

    /**
     * Checks the stock screen in slot 7: only two top-level children, yet three named zones are
     * looked up, so at least one of them has to be found at the second level.
     */
    private void checkStockScreen(ScreenDrawingInformations screenDrawingInformations) {
        assertNotNull(screenDrawingInformations);
        assertEquals(7, screenDrawingInformations.getNumScreenMemoryG4());
        assertEquals(false, screenDrawingInformations.isSprite());
        //display zone
        DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = screenDrawingInformations.getMainDisplayZoneDrawingInformations();
        assertTrue(mainDisplayZoneDrawingInformations.getSize().getHeight() <= DeltatEtatConstant.SCREEN_SIZE.getHeight());
        assertTrue(mainDisplayZoneDrawingInformations.getSize().getWidth() <= DeltatEtatConstant.SCREEN_SIZE.getWidth());
        assertEquals(2, mainDisplayZoneDrawingInformations.getChildren().size());
        //get champ DI
        DisplayZoneDrawingInformations miniDI = gimeZone(mainDisplayZoneDrawingInformations, "STOCK_MINI");
        DisplayZoneDrawingInformations enCoursDI = gimeZone(mainDisplayZoneDrawingInformations, "STOCK_ENCOURS");
        DisplayZoneDrawingInformations maxiDI = gimeZone(mainDisplayZoneDrawingInformations, "STOCK_MAXI");
        //check DI
        int hgap = 0;
        int vgap = 0;
        // Left-to-right order with no overlap: mini, then en cours, then maxi, each starting at or
        // after the previous one's right edge plus the gap.
        assertTrue(maxiDI.getPosition().getXPosition() >= enCoursDI.getPosition().getXPosition() + enCoursDI.getSize().getWidth() + hgap);
        assertTrue(enCoursDI.getPosition().getXPosition() >= miniDI.getPosition().getXPosition() + miniDI.getSize().getWidth() + hgap);
        //mini
        assertEquals(0, miniDI.getPosition().getXPosition());
        assertEquals(mainDisplayZoneDrawingInformations.getSize().getHeight(), miniDI.getPosition().getYPosition() + miniDI.getSize().getHeight() + vgap);
        //maxi
        assertEquals(mainDisplayZoneDrawingInformations.getSize().getWidth(), maxiDI.getPosition().getXPosition() + maxiDI.getSize().getWidth() + hgap);
        assertEquals(mainDisplayZoneDrawingInformations.getSize().getHeight(), maxiDI.getPosition().getYPosition() + maxiDI.getSize().getHeight() + vgap);
        //en cours
        assertEquals((mainDisplayZoneDrawingInformations.getSize().getWidth() - enCoursDI.getSize().getWidth()) / 2, enCoursDI.getPosition().getXPosition());
        assertEquals(mainDisplayZoneDrawingInformations.getSize().getHeight(), enCoursDI.getPosition().getYPosition() + enCoursDI.getSize().getHeight() + vgap);
    }

    /**
     * Shared price page check; the caller passes the expected memory slot and top-level zone
     * count, and isPromo selects which zone names to look up.
     */
    private void checkPricePageScreen(ScreenDrawingInformations screenDrawingInformations, boolean isPromo, int numScreenMemory, int zonesCount) {
        assertNotNull(screenDrawingInformations);
        assertEquals(numScreenMemory, screenDrawingInformations.getNumScreenMemoryG4());
        assertEquals(false, screenDrawingInformations.isSprite());
        //display zone
        DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = screenDrawingInformations.getMainDisplayZoneDrawingInformations();
        assertTrue(mainDisplayZoneDrawingInformations.getSize().getHeight() <= DeltatEtatConstant.SCREEN_SIZE.getHeight());
        assertTrue(mainDisplayZoneDrawingInformations.getSize().getWidth() <= DeltatEtatConstant.SCREEN_SIZE.getWidth());
        assertEquals(zonesCount, mainDisplayZoneDrawingInformations.getChildren().size());
        //get champ DI
        int hGap = isPromo ? 0 : 0;
        int vGap = isPromo ? 0 : 0;
        DisplayZoneDrawingInformations imageDI = gimeZone(mainDisplayZoneDrawingInformations, DoubleScreensScenarioUtils.gimeImageZoneName(isPromo));
        // The image zone is pinned to the top-left corner and the libelle zone to the top-right
        // corner.
        assertEquals(hGap, imageDI.getPosition().getXPosition());
        assertEquals(vGap, imageDI.getPosition().getYPosition());
        DisplayZoneDrawingInformations libelleDI = gimeZone(mainDisplayZoneDrawingInformations, DoubleScreensScenarioUtils.gimeLibelleZoneName(isPromo));
        assertEquals(libelleDI.getPosition().getXPosition() + libelleDI.getSize().getWidth() + hGap, mainDisplayZoneDrawingInformations.getSize().getWidth());
        assertEquals(vGap, libelleDI.getPosition().getYPosition());
    }

    /**
     * Searches the direct children of the main zone and then each child's own children, two levels
     * only, and returns null if no name matches, so a missing zone surfaces as a
     * NullPointerException in the caller.
     */
    private DisplayZoneDrawingInformations gimeZone(DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations, String zoneName) {
        DisplayZoneDrawingInformations zoneDrawingInformations = null;
        for (DisplayZoneDrawingInformations zoneDInfos : mainDisplayZoneDrawingInformations.getChildren()) {
            // A match at the top level ends the whole search, whereas the inner break below ends
            // only the grandchild loop, so a later match in another child replaces an earlier one.
            if (zoneDInfos.getName().equals(zoneName)) {
                zoneDrawingInformations = zoneDInfos;
                break;
            }
            for (DisplayZoneDrawingInformations childZoneDInfos : zoneDInfos.getChildren()) {
                if (childZoneDInfos.getName().equals(zoneName)) {
                    zoneDrawingInformations = childZoneDInfos;
                    break;
                }
            }
        }
        return zoneDrawingInformations;
    }

    /**
     * Neutralises a segment rather than deleting it: the zone name is mapped to its id through
     * scenario.templateZonesId, and only the first segment with that id is changed.
     */
    private void removeZoneFromAlternance(TemplateAlternance templateAlternance, String zoneName) {
        // If the name is unknown the id is null, no segment matches, and the alternance is left
        // unchanged.
        String zoneId = this.scenario.templateZonesId.get(zoneName);
        for (TemplateSegmentLCD templateSegmentLCD : templateAlternance.getListeTemplateSegmentLCD()) {
            if (templateSegmentLCD.getIdSegment().equals(zoneId)) {
                // The association is set to AUCUN, display when the value is zero is turned off,
                // and both the fixed and the default value become "0".
                templateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.AUCUN);
                templateSegmentLCD.setEstAffichableSiValeurVautZero(false);
                templateSegmentLCD.setValeurFixe("0");
                templateSegmentLCD.setValeurParDefaut("0");
                break;
            }
        }
    }

}
