/*
 * Base for single-screen shelf label tests. It creates the single-screen scenario factory once and
 * passes value-map building and screen access on to it. It also finds a generated LCD segment by
 * zone id and prints a value container with zone ids turned back into zone names. The forwarding
 * methods read the scenario field directly, so gimeScenario must have run before them or the field
 * is still null.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.singlescreentests;

import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.AbstractG4ShelfLabelTestDef;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractG4ShelfLabelScenarioFactory;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.singlescreen.SingleScreenG4ShelfLabelScenarioFactory;

import java.util.Set;

public abstract class AbstractSingleScreenG4ShelfLabelTestDef extends AbstractG4ShelfLabelTestDef {


    protected SingleScreenG4ShelfLabelScenarioFactory scenario;

    /**
     * Creates the scenario on the first call and returns the same instance afterwards; that
     * instance backs every other method here.
     */
    @Override
    protected AbstractG4ShelfLabelScenarioFactory gimeScenario() {
        if (null == scenario) {
            scenario = new SingleScreenG4ShelfLabelScenarioFactory();
        }
        return scenario;
    }

    /**
     * Passes all arguments on unchanged; each price is given as integer part, decimal part and
     * decimal digit count.
     */
    public ValuesToZoneContainer createValuesToZoneMap(String barCodeValue, String libelle, int principalPriceIntPart,
                                                       int principalPriceDecPart, int principalPriceDecCount,
                                                       int secondaryPriceIntPart, int secondaryPriceDecPart,
                                                       int secondaryPriceDecCount, String showImageZone) {
        return scenario.createValuesToZoneMap(barCodeValue, libelle, principalPriceIntPart,
                principalPriceDecPart, principalPriceDecCount, secondaryPriceIntPart,
                secondaryPriceDecPart, secondaryPriceDecCount, showImageZone);
    }

    public TemplateScreen getTemplateScreen() {
        return scenario.getTemplateScreen();
    }

    /**
     * Searches only the first page, the first LCD the set iterator returns and the first
     * alternation. Returns null when no segment id equals zoneId, and throws if any of those
     * levels is empty.
     */
    protected TemplateSegmentLCD getTemplateSegmentLCDById(String zoneId) {
        final Set<TemplateSegmentLCD> templateSegmentLCDSet = templateEtiquette
                .getListeTemplatePage().get(0).getListeTemplateLCD().iterator().next().getListeTemplateAlternance().get(0)
                .getListeTemplateSegmentLCD();
        TemplateSegmentLCD templateSegment = null;
        for (TemplateSegmentLCD templateSegmentLCD : templateSegmentLCDSet) {
            if (templateSegmentLCD.getIdSegment().equals(zoneId)) {
                templateSegment = templateSegmentLCD;
                break;
            }
        }
        return templateSegment;
    }

    /**
     * Replaces each zone id in the text with its zone name, so the id recorded for "EAN" prints as
     * EAN. replaceAll treats each id as a regular-expression pattern.
     */
    protected void display(final ValuesToZoneContainer valuesToZoneContainer) {
        String text = valuesToZoneContainer.toString();
        for (final String key : scenario.templateZonesId.keySet()) {
            text = text.replaceAll(scenario.templateZonesId.get(key), key);
        }
        System.out.println(text);
    }

}
