/*
 * Runs the shared screen-transition check on drawing information produced for a template of line
 * zones built by TemplateLineZoneResizedFactory. Nothing is supplied on the source side. The
 * destination container names two line zones, one with and one without the default G4 resizing
 * strategy, both keyed on screen memory 1 of type FRAME. The test assembles the family and both
 * containers, gets a visitor from createVisitorDestination, and hands it to
 * checkOrderDrawingInformationsGeneratedWithScreenTransition.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;

public class TestTemplateLineZoneDrawingInformationsTreatment extends AbstractTemplateScreenElementDrawingInformationsTreatmentDef
{

    private static final long       serialVersionUID = 1L;

    /**
     * Default constructor for TestTemplateLineZoneDrawingInformationsTreatment
     */
    public TestTemplateLineZoneDrawingInformationsTreatment() throws Exception
    {
    }

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeTemplateScreenFamilySet()
     */
    protected TemplateScreenFamilySet gimeTemplateScreenFamilySet() throws Exception
    {
        TemplateScreenSet templateScreenSet = new TemplateLineZoneResizedFactory().buildTemplateScreenSet();
        // The first family returned by the set's iterator is taken; if the set were empty, next()
        // would throw NoSuchElementException.
        return templateScreenSet.gimeScreenFamilySet().iterator().next();
    }

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeValueToZoneSource()
     */
    protected ValuesToZoneContainer gimeValueToZoneSource()
    {
        // Each call returns a fresh, empty container, so no zone has a source value.
        return new ValuesToZoneContainer();
    }

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeValueToZoneDest()
     */
    protected ValuesToZoneContainer gimeValueToZoneDest()
    {
        ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
        ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
        // Line zones, like ellipses, take a ValuesToZone with only a flag and no text. Both
        // entries share the same screen identifier.
        valueToZone.add(screenIdForTransition, "LINE_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToZone(true));
        valueToZone.add(screenIdForTransition, "LINE_WITH_DEFAULT_G4_RESIZING_STRATEGY", new ValuesToZone(true));
        return valueToZone;
    }
    
    public void testTemplateLineZoneDrawingInformationsTreatment() throws Exception
    {
        TemplateScreenFamilySet family = gimeTemplateScreenFamilySet();

        ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest();

        ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();

        // The destination container precedes the source container in the argument list. The test
        // then asserts only through the shared check on the returned visitor.
        G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);

        checkOrderDrawingInformationsGeneratedWithScreenTransition(visitorDest);
    }
}
