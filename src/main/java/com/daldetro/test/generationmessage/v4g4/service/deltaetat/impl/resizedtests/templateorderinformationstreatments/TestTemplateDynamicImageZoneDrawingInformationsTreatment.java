/*
 * Checks that a dynamic image zone draws the image named in the destination values. The source
 * container maps LOGO_WITHOUT_G4_RESIZING_STRATEGY to casquettes.png, and the destination maps the
 * same zone to promotion.png. Both containers feed createVisitorDestination together with a family
 * from TemplateDynamicImageZoneResizedFactory. The test runs the shared transition check, fetches
 * the logo zone from the visitor by id, and passes it to checkDynamicImageDrawingOrder, which
 * extracts the image file name from the zone's last drawing order.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.commun.mixte.transfertobject.image.FileImageReference;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4ImageDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.glyphmanager.entite.G4Bitmap;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

import java.util.List;

public class TestTemplateDynamicImageZoneDrawingInformationsTreatment extends AbstractTemplateScreenElementDrawingInformationsTreatmentDef
{

    private static final long       serialVersionUID = 1L;

    /**
     * Default constructor for TestTemplateDynamicImageZoneDrawingInformationsTreatment
     */
    public TestTemplateDynamicImageZoneDrawingInformationsTreatment() throws Exception
    {
    }

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeTemplateScreenFamilySet()
     */
    protected TemplateScreenFamilySet gimeTemplateScreenFamilySet() throws Exception
    {
        TemplateScreenSet templateScreenSet = new TemplateDynamicImageZoneResizedFactory().buildTemplateScreenSet();
        // Only the first family the set's iterator yields is used; an empty set makes next() throw
        // NoSuchElementException.
        return templateScreenSet.gimeScreenFamilySet().iterator().next();
    }

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeValueToZoneSource()
     */
    protected ValuesToZoneContainer gimeValueToZoneSource()
    {
        ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
        ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
        // The third constructor argument is true here, where the text zones of the other tests
        // pass false. Source and destination entries differ only in the file name, casquettes.png
        // versus promotion.png.
        valueToZone.add(screenIdForTransition, "LOGO_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToTextZone(true,
                "casquettes.png", true));
        return valueToZone;
    }

    /* (non-Javadoc)
     * @see com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments.AbstractTemplateScreenElementDrawingInformationsTreatmentDef#gimeValueToZoneDest()
     */
    protected ValuesToZoneContainer gimeValueToZoneDest()
    {
        ValuesToZoneContainer valueToZone = new ValuesToZoneContainer();
        ScreenMemoryIdentifier screenIdForTransition = new ScreenMemoryIdentifier(1, EnumScreenType.FRAME);
        valueToZone.add(screenIdForTransition, "LOGO_WITHOUT_G4_RESIZING_STRATEGY", new ValuesToTextZone(true,
                "promotion.png", true));
        return valueToZone;
    }

    public void testTemplateDynamicImageZoneDrawingInformationsTreatment() throws Exception
    {
        TemplateScreenFamilySet family = gimeTemplateScreenFamilySet();

        ValuesToZoneContainer valueToZoneDest = gimeValueToZoneDest();

        ValuesToZoneContainer valueToZoneSource = gimeValueToZoneSource();

        // Destination values are passed before source values. Both containers key the logo on
        // screen memory 1 of type FRAME.
        G4TemplateScreenVisitor visitorDest = createVisitorDestination(family, valueToZoneDest, valueToZoneSource);

        checkOrderDrawingInformationsGeneratedWithScreenTransition(visitorDest);
        DisplayZoneDrawingInformations displayZoneDrawingInformations = getDisplayZone(visitorDest, "LOGO_WITHOUT_G4_RESIZING_STRATEGY");
        // The expected name is "images/" followed by the destination value promotion.png, not the
        // source value casquettes.png.
        checkDynamicImageDrawingOrder("LOGO_WITHOUT_G4_RESIZING_STRATEGY", "images/promotion.png", displayZoneDrawingInformations);
    }

    /**
     * Requires the zone's id to equal id, its type to be DYNAMIC_IMAGE, and its drawing order list
     * to be non-empty. Only the last order in that list is examined.
     */
    protected void checkDynamicImageDrawingOrder(String id, String imageReference, DisplayZoneDrawingInformations displayZoneDrawingInformations)
    {
        assertEquals(displayZoneDrawingInformations.getId(), id);
        assertEquals(EnumG4DisplayZoneType.DYNAMIC_IMAGE, displayZoneDrawingInformations.getType());
        List<IDrawingOrder> listIDrawingOrder = displayZoneDrawingInformations.getDrawingOrderList();
        // For an empty list the index is -1, which throws IndexOutOfBoundsException instead of
        // failing an assertion.
        IDrawingOrder drawingOrder = listIDrawingOrder.get(listIDrawingOrder.size() - 1);
        // Each cast assumes a concrete type. If the last order is not a G4ImageDrawingOrder, the
        // image not a G4Bitmap, or the reference not a FileImageReference, the method fails with
        // ClassCastException rather than an assertion message.
        G4ImageDrawingOrder g4ImageDrawingOrder = (G4ImageDrawingOrder) drawingOrder;
        G4Bitmap g4Bitmap = (G4Bitmap) g4ImageDrawingOrder.getImage();
        FileImageReference fileImageReference = (FileImageReference) g4Bitmap.getImageParameters().getImageReference();
        assertEquals(imageReference, fileImageReference.getFileName());
    }
    
}
