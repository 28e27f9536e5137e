/*
 * Checks the drawing information produced for a template whose text zones sit inside containers,
 * with values supplied only on the destination side. Each test builds a fresh screen family from
 * TemplateContainerZoneResizedFactory, an empty source container and a destination container
 * holding two text values. It passes all three to createVisitorDestination to get a visitor. One
 * test hands that visitor to the shared screen-transition check. The other walks the zone tree the
 * visitor produced and compares each zone's background pen definition with its parent's.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;

import java.util.List;
import java.util.Map;

public class TestTemplateContainerZoneDrawingInformationsTreatment extends AbstractTemplateScreenElementDrawingInformationsTreatmentDef
{

    private static final long       serialVersionUID                     = 1L;
    /**
     * Message fragments joined around a zone name. For example, BACKGROUND_PEN_DEFINITION_OF +
     * name + IS_EQUALS_TO_IT_S_PARENT_BACKGROUND gives "background pen definition of <name> is
     * equals to it's parent background". The text appears only when the assertion it is passed to
     * fails.
     */
    private static final String     IS_EQUALS_TO_IT_S_PARENT_BACKGROUND  = " is equals to it's parent background";

    private static final String     IS_NOT_EQUALS_TO_IT_S_PARENT_BACKGROUND = " is not equals to it's parent background";

    private static final String     BACKGROUND_PEN_DEFINITION_OF            = "background pen definition of ";

    /* ############# ##################
     * ###  Constructeurs  ###
     * ############# ############# */

    /**
     * Default constructor for TestTemplateContainerZoneDrawingInformationsTreatment
     */
    public TestTemplateContainerZoneDrawingInformationsTreatment() throws Exception
    {
    }


    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeTemplateScreenFamilySet()
     */
    protected TemplateScreenFamilySet gimeTemplateScreenFamilySet() throws Exception
    {
        // A new factory is built on every call, so each test method works on its own screen set
        // and never on one left over from the other test.
        TemplateScreenSet templateScreenSet = new TemplateContainerZoneResizedFactory().buildTemplateScreenSet();
        // Only the first family the set's iterator yields is used. An empty set would make next()
        // throw NoSuchElementException.
        return templateScreenSet.gimeScreenFamilySet().iterator().next();
    }

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeValueToZoneSource()
     */
    protected ValuesToZoneContainer gimeValueToZoneSource()
    {
        // A new, empty container on each call, so the source side carries no zone values at all.
        return new ValuesToZoneContainer();
    }

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeValueToZoneDest()
     */
    protected ValuesToZoneContainer gimeValueToZoneDest()
    {
        ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
        // Both entries share one identifier, screen memory 1 of type FRAME, so they are registered
        // on the same screen. Both text zones get the same text, "Bonjourbonjour", and the pair is
        // distinguished only by zone name: one with and one without the default G4 resizing
        // strategy.
        ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
        valueToZone.add(screenIdForTransition, "TEXT_WITH_DEFAULT_G4_RESIZING_STRATEGY", new ValuesToTextZone(true,
                "Bonjourbonjour", false));
        valueToZone.add(screenIdForTransition, "TEXT_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToTextZone(true,
                "Bonjourbonjour", false));
        return valueToZone;
    }
    
    

    public void testTemplateContainerZoneDrawingInformationsTreatment() throws Exception
    {
        TemplateScreenFamilySet family = gimeTemplateScreenFamilySet();

        ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest();

        ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();

        // The destination values are passed before the source values. The returned visitor is the
        // only object the following check reads.
        G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);

        checkOrderDrawingInformationsGeneratedWithScreenTransition(visitorDest);
    }
    
    public void testComputeBackgroundPenDefinition() throws Exception
    {
        TemplateScreenFamilySet family = gimeTemplateScreenFamilySet();

        ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest();

        ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();

        G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);

        checkBackgroundPenDefinition(visitorDest);
    }

    /* ############# ##################
     * ###  Methodes privees  ###
     * ############# ############# */

    private void checkBackgroundPenDefinition(G4TemplateScreenVisitor visitorDest)
    {
        // Expects every list in the map to hold at least one ScreenDrawingInformations. Its main
        // zone must have at least two children, and each of those must have at least one child. A
        // shorter list throws IndexOutOfBoundsException before any assertion can report a message.
        Map<Integer, List<ScreenDrawingInformations>> drawingInformationsMap = gimeScreenDrawingInformationsMap(visitorDest);
        assertNotNull(drawingInformationsMap);
        for (List<ScreenDrawingInformations> listScreenDrawingInformations : drawingInformationsMap.values())
        {
            // Only the first drawing information of each list is inspected; any later entries in
            // the list are not checked.
            ScreenDrawingInformations screenDrawingInformations = listScreenDrawingInformations.get(0);
            assertNotNull(screenDrawingInformations);
            DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations = screenDrawingInformations.getMainDisplayZoneDrawingInformations();
            checkNotNullDisplayZoneDrawingInformations(mainDisplayZoneDrawingInformations);
            // Tree walked here: main zone, child 0 is the first container whose child 0 is text1,
            // and child 1 is the second container whose child 0 is text2.
            DisplayZoneDrawingInformations container1DisplayZoneDrawingInformations = mainDisplayZoneDrawingInformations.getChildren().get(0);
            checkNotNullDisplayZoneDrawingInformations(container1DisplayZoneDrawingInformations);
            // assertNotSame compares references. It passes whenever the container's and the main
            // zone's pen definitions are distinct objects, whatever values they hold.
            assertNotSame(BACKGROUND_PEN_DEFINITION_OF + container1DisplayZoneDrawingInformations.getName() + IS_EQUALS_TO_IT_S_PARENT_BACKGROUND, mainDisplayZoneDrawingInformations.getBackgroundPenDefinition(), container1DisplayZoneDrawingInformations.getBackgroundPenDefinition());
            DisplayZoneDrawingInformations text1DisplayZoneDrawingInformations = container1DisplayZoneDrawingInformations.getChildren().get(0);
            checkNotNullDisplayZoneDrawingInformations(text1DisplayZoneDrawingInformations);
            // The first text zone's pen definition must be equal, by equals, to the pen definition
            // of the container that holds it.
            assertEquals(BACKGROUND_PEN_DEFINITION_OF + text1DisplayZoneDrawingInformations.getName() + IS_NOT_EQUALS_TO_IT_S_PARENT_BACKGROUND, container1DisplayZoneDrawingInformations.getBackgroundPenDefinition(), text1DisplayZoneDrawingInformations.getBackgroundPenDefinition());
            DisplayZoneDrawingInformations container2DisplayZoneDrawingInformations = mainDisplayZoneDrawingInformations.getChildren().get(1);
            checkNotNullDisplayZoneDrawingInformations(container2DisplayZoneDrawingInformations);
            assertNotSame(BACKGROUND_PEN_DEFINITION_OF + container2DisplayZoneDrawingInformations.getName() + IS_EQUALS_TO_IT_S_PARENT_BACKGROUND, mainDisplayZoneDrawingInformations.getBackgroundPenDefinition(), container2DisplayZoneDrawingInformations.getBackgroundPenDefinition());
            DisplayZoneDrawingInformations text2DisplayZoneDrawingInformations = container2DisplayZoneDrawingInformations.getChildren().get(0);
            checkNotNullDisplayZoneDrawingInformations(text2DisplayZoneDrawingInformations);
            // For the second text, its pen definition must be a different object from its
            // container's. The next line then requires it to be equal, by equals, to the main
            // zone's pen definition.
            assertNotSame(BACKGROUND_PEN_DEFINITION_OF + text2DisplayZoneDrawingInformations.getName() + IS_NOT_EQUALS_TO_IT_S_PARENT_BACKGROUND, container2DisplayZoneDrawingInformations.getBackgroundPenDefinition(), text2DisplayZoneDrawingInformations.getBackgroundPenDefinition());
            assertEquals(mainDisplayZoneDrawingInformations.getBackgroundPenDefinition(), text2DisplayZoneDrawingInformations.getBackgroundPenDefinition());
        }
    }

}
