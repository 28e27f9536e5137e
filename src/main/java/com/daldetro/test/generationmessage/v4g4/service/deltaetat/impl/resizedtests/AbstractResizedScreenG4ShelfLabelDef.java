/*
 * Base class for resized-screen shelf label tests. It holds the scenario factory and forwards
 * value-map creation and template screen access to it. The scenario field stays null until a
 * subclass assigns it, for example through its gimeScenario override, and calling either
 * delegating method before then throws a NullPointerException. It also supplies 1x1 background and
 * inverse pen definitions and a debug printer.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.AbstractG4ShelfLabelResizingScreenDef;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.resizedscreen.ResizedScreenG4ShelfLabelScenarioFactory;

public abstract class AbstractResizedScreenG4ShelfLabelDef extends AbstractG4ShelfLabelResizingScreenDef {

    protected ResizedScreenG4ShelfLabelScenarioFactory scenario;

    /**
     * A one-by-one subpixel grid that is set, used for the background pen.
     */
    protected final boolean[][] backGroundValues = {
            {true}
    };

    /**
     * Instance initialisers run in textual order, so the value array above must be declared before
     * this line or a null array would be passed.
     */
    protected final G4SubpixelCombination backgroundPenDefinition = new G4SubpixelCombination(backGroundValues);

    /**
     * The same one-by-one grid, left unset, for the inverse background pen.
     */
    protected final boolean[][] inverseBackGroundValues = {
            {false}
    };

    protected final G4SubpixelCombination inverseBackgroundPenDefinition = new G4SubpixelCombination(inverseBackGroundValues);

    public AbstractResizedScreenG4ShelfLabelDef() {
        super();
    }

    /**
     * Arguments pass straight through in the same order; each price is given as integer part,
     * decimal part and decimal digit count, for example 258, 70 and 2 for 258.70.
     */
    public ValuesToZoneContainer createValuesToZoneMap(String text1, String text21, String text22, String text23, String text4,
                                                       int principalPriceIntPart, int principalPriceDecPart, int principalPriceDecCount, int secondaryPriceIntPart, int secondaryPriceDecPart, int secondaryPriceDecCount, String showImageZone) {
        return scenario.createValuesToZoneMap(text1, text21, text22, text23, text4, principalPriceIntPart, principalPriceDecPart, principalPriceDecCount, secondaryPriceIntPart, secondaryPriceDecPart, secondaryPriceDecCount, showImageZone);
    }

    public TemplateScreen getTemplateScreen() {
        return scenario.getTemplateScreen();
    }

    /**
     * Prints the container, with zone ids shown as zone names.
     *
     * @param valuesToZoneContainer to display
     */
    protected void display(ValuesToZoneContainer valuesToZoneContainer) {
        String containerStr = valuesToZoneContainer.toString();
        // replace zone id by zone name
        for (String zoneName : scenario.templateZonesId.keySet()) {
            // Each zone id is used as a regular expression by replaceAll, so an id containing
            // regex metacharacters would not be matched literally.
            containerStr = containerStr.replaceAll(scenario.templateZonesId.get(zoneName), zoneName);
        }
        System.out.println(containerStr);
    }

    /**
     * Returns the largest of the three values, for example 7 for (3, 7, 5).
     */
    protected int getMaxInt(int i1, int i2, int i3) {
        int maxInt = Math.max(i1, i2);
        maxInt = Math.max(i3, maxInt);
        return maxInt;
    }
}
