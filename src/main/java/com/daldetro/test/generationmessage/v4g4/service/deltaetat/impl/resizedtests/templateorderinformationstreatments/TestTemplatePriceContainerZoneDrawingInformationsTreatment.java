/*
 * Runs the shared screen-transition check for a template of price containers built by
 * TemplatePriceContainerZoneResizedFactory. The destination container holds six values on screen
 * memory 1 of type FRAME: integral and decimal text zones and two price containers. Each kind
 * comes in a variant with and a variant without the default G4 resizing strategy, while the source
 * container stays empty. The test builds the family and both containers, gets a visitor from
 * createVisitorDestination, and hands it to
 * checkOrderDrawingInformationsGeneratedWithScreenTransition.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToPriceZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;

public class TestTemplatePriceContainerZoneDrawingInformationsTreatment extends AbstractTemplateScreenElementDrawingInformationsTreatmentDef
{

    private static final long       serialVersionUID = 1L;
    
    /**
     * Default constructor for TestTemplatePriceContainerZoneDrawingInformationsTreatment
     */
    public TestTemplatePriceContainerZoneDrawingInformationsTreatment() throws Exception
    {
    }

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeTemplateScreenFamilySet()
     */
    protected TemplateScreenFamilySet gimeTemplateScreenFamilySet() throws Exception
    {
        TemplateScreenSet templateScreenSet = new TemplatePriceContainerZoneResizedFactory().buildTemplateScreenSet();
        // Uses the first family from the set's iterator; an empty set would throw
        // NoSuchElementException here.
        return templateScreenSet.gimeScreenFamilySet().iterator().next();
    }

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeValueToZoneSource()
     */
    protected ValuesToZoneContainer gimeValueToZoneSource()
    {
        // New, empty container on each call; the source side supplies no zone values.
        return new ValuesToZoneContainer();
    }

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeValueToZoneDest()
     */
    protected ValuesToZoneContainer gimeValueToZoneDest()
    {
        ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
        ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
        // Integral zones get the text "111" and decimal zones "222". Within each pair, both
        // strategy variants receive the same value and differ only by zone name.
        valueToZone.add(screenIdForTransition, "INTEGRAL_ZONE_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToTextZone(true,
                "111", false));
        valueToZone.add(screenIdForTransition, "INTEGRAL_ZONE_WITH_DEFAULT_G4_RESIZING_STRATEGY", new ValuesToTextZone(
                true, "111", false));
        valueToZone.add(screenIdForTransition, "DECIMAL_ZONE_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToTextZone(true,
                "222", false));
        valueToZone.add(screenIdForTransition, "DECIMAL_ZONE_WITH_DEFAULT_G4_RESIZING_STRATEGY", new ValuesToTextZone(
                true, "222", false));
        // Price containers take a ValuesToPriceZone instead of a text value, and both variants get
        // identical arguments (true, 8, 99, 2).
        valueToZone.add(screenIdForTransition, "PRICE_CONTAINER_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToPriceZone(
                true, 8, 99, 2));
        valueToZone.add(screenIdForTransition, "PRICE_CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY",
                new ValuesToPriceZone(true, 8, 99, 2));
        return valueToZone;
    }

    public void testTemplatePriceContainerZoneDrawingInformationsTreatment() throws Exception
    {
        TemplateScreenFamilySet family = gimeTemplateScreenFamilySet();

        ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest();

        ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();

        // Destination values go first, then source values. Every helper call above creates new
        // objects, so no state carries over from one test run to the next.
        G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);

        checkOrderDrawingInformationsGeneratedWithScreenTransition(visitorDest);
    }

}
