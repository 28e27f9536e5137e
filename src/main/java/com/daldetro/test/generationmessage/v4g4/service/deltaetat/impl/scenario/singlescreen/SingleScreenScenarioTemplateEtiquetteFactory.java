/*
 * Builds the default label template for the single-screen scenario through a stateful builder: one
 * page, one LCD, one alternance bound to screen memory 5, then one segment per zone. Zone ids come
 * from a map that buildDefaultEtiquette stores in a field and that is read back when the container
 * segments are added.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.singlescreen;

import com.daldetro.core.entite.template.EnumAssociationTemplateChamp;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.core.test.template.builder.EnumTemplateSegmentLCDCreationType;
import com.daldetro.core.test.template.builder.EtiquetteG4Builder;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractScenarioTemplateEtiquetteFactory;

import java.util.Map;

public class SingleScreenScenarioTemplateEtiquetteFactory extends AbstractScenarioTemplateEtiquetteFactory
{

    /**
     * Null until buildDefaultEtiquette assigns it, and replaced on each call.
     */
    private Map<String, String> templateZonesId;

    public SingleScreenScenarioTemplateEtiquetteFactory(EtiquetteG4Builder etiquetteBuilder)
    {
        super(etiquetteBuilder);
    }

    /**
     * Returns the etiquette created first, with its family id set.
     */
    @Override
    public TemplateEtiquette buildDefaultEtiquette(Map<String, String> pTemplateZonesId, String shelLabelFamillyId, Map<String, Integer> templateScreensIds)
    {
        templateZonesId = pTemplateZonesId;
        // Only the first value is used: an empty map makes next() throw NoSuchElementException, a
        // null value fails on unboxing to int, and with several entries the id depends on the
        // map's iteration order.
        int templateScreenG4Id = templateScreensIds.values().iterator().next();

        TemplateEtiquette templateEtiquette = etiquetteBuilder.createTemplateEtiquette();
        templateEtiquette.setIdentifiantTypeEtiquette(shelLabelFamillyId);

        etiquetteBuilder.addTemplatePage();
        etiquetteBuilder.addTemplateLCD();
        // Binds the template screen to memory 5, the memory on which the other factory keys its
        // expected zone values.
        etiquetteBuilder.addTemplateAlternance(templateScreenG4Id, SingleScreenG4ShelfLabelScenarioFactory.NUM_SCREEN_MEMORY_G4);

        TemplateSegmentLCD textZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        textZoneTemplateSegmentLCD.setIdSegment(pTemplateZonesId.get("LIBELLE"));
        textZoneTemplateSegmentLCD.setCleTemplateChamp("LIBELLE");
        textZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        TemplateSegmentLCD barCodeZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        barCodeZoneTemplateSegmentLCD.setIdSegment(pTemplateZonesId.get("EAN"));
        barCodeZoneTemplateSegmentLCD.setCleTemplateChamp("EAN");
        barCodeZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        // Must come after the field assignment above, since it reads zone ids from templateZonesId
        // rather than from the parameter.
        fillContainerTemplateSegmentLCD();

        return templateEtiquette;
    }

    private void fillContainerTemplateSegmentLCD()
    {
        TemplateSegmentLCD priceZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        priceZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("PRINCIPAL_PRICE"));
        priceZoneTemplateSegmentLCD.setCleTemplateChamp("PRIXPRINCIPAL");
        priceZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        // Unlike the others, this segment uses the plain segment type, has no field key, and gets
        // no article field association; it carries the euro sign as both its default and its fixed
        // value.
        TemplateSegmentLCD innerZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_SEGMENT_LCD);
        innerZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("EURO"));
        innerZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.AUCUN);
        innerZoneTemplateSegmentLCD.setValeurParDefaut("\u20AC");
        innerZoneTemplateSegmentLCD.setValeurFixe("\u20AC");

        TemplateSegmentLCD secPriceZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        secPriceZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("SECONDARY_PRICE_ZONE"));
        secPriceZoneTemplateSegmentLCD.setCleTemplateChamp("PRIXSECONDAIRE");
        secPriceZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        TemplateSegmentLCD imageZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        imageZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("LOGO"));
        imageZoneTemplateSegmentLCD.setCleTemplateChamp("LOGO");
        imageZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        // Gets only a segment id, with no field key or association type, and the expected zone
        // values hold no entry for it.
        TemplateSegmentLCD technicalZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        technicalZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("TECHNICAL_ZONE"));
    }

}
