/*
 * Builds the label template for the resizing scenario, all on one G4 screen. The builder gets
 * steps in a set order: a page, an LCD, an alternance bound to the first template screen id, then
 * one segment per zone. Most segments link a zone id from templateZonesId to an article field key.
 * The euro segment has no field and carries a fixed value instead. The field keys and the euro
 * value match those that ResizedScreenG4ShelfLabelScenarioFactory writes into the article and
 * expects in each zone.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.resizedscreen;

import com.daldetro.core.entite.template.EnumAssociationTemplateChamp;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.core.test.template.builder.EnumTemplateSegmentLCDCreationType;
import com.daldetro.core.test.template.builder.EtiquetteG4Builder;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractScenarioTemplateEtiquetteFactory;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.singlescreen.SingleScreenG4ShelfLabelScenarioFactory;

import java.util.Map;

/**
 * Resizing scenario : builds the label template of a single G4 screen
 */
public class ResizedScreenScenarioTemplateEtiquetteFactory extends AbstractScenarioTemplateEtiquetteFactory {


    public ResizedScreenScenarioTemplateEtiquetteFactory(EtiquetteG4Builder etiquetteBuilder) {
        super(etiquetteBuilder);
    }

    /**
     * @param templateZonesId Map of {@code TemplateZone} identifiers by templatefield identifier : the map makes it possible to make the link between a value transported and the {@code TemplateZone}
     * @param shelLabelFamillyId shelf label family identifier
     * @param templateScreensIds template screen identifiers, the first one is used
     * @return the built label template
     */
    @Override
    public TemplateEtiquette buildDefaultEtiquette(final Map<String, String> templateZonesId, final String shelLabelFamillyId, final Map<String, Integer> templateScreensIds) {
        // Takes whichever id the map's iterator yields first, so the choice depends on the map's
        // iteration order. An empty map makes next() throw NoSuchElementException, and a null
        // value fails on unboxing to int.
        int templateScreenG4Id =templateScreensIds.values().iterator().next();

        // The template is created before the page, LCD, alternance and segments are added to the
        // same builder, and this object is what the method returns.
        final TemplateEtiquette templateEtiquette = etiquetteBuilder.createTemplateEtiquette();
        templateEtiquette.setIdentifiantTypeEtiquette(shelLabelFamillyId);

        //PAGE
        etiquetteBuilder.addTemplatePage();

        //LCD
        etiquetteBuilder.addTemplateLCD();

        //ALTERNANCE 0
        etiquetteBuilder.addTemplateAlternance(templateScreenG4Id, SingleScreenG4ShelfLabelScenarioFactory.NUM_SCREEN_MEMORY_G4);

        //SEGMENT 01
        TemplateSegmentLCD text1ZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        // Map.get returns null for a missing key, so a zone absent from templateZonesId leaves the
        // segment without an id rather than failing here.
        text1ZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("TEXT_1"));
        // "TEXT_1" is the field the article fills with "Bonjourbonjour", the value the scenario
        // expects in the TEXT_1 zone.
        text1ZoneTemplateSegmentLCD.setCleTemplateChamp("TEXT_1");
        text1ZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        //SEGMENT 02
        TemplateSegmentLCD text21ZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        text21ZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("TEXT_21"));
        text21ZoneTemplateSegmentLCD.setCleTemplateChamp("TEXT_21");
        text21ZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        //SEGMENT 03
        TemplateSegmentLCD text22ZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        text22ZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("TEXT_22"));
        text22ZoneTemplateSegmentLCD.setCleTemplateChamp("TEXT_22");
        text22ZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        //SEGMENT 04
        TemplateSegmentLCD text23ZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        text23ZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("TEXT_23"));
        text23ZoneTemplateSegmentLCD.setCleTemplateChamp("TEXT_23");
        text23ZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        //SEGMENT 05
        TemplateSegmentLCD text4ZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        text4ZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("TEXT_4"));
        text4ZoneTemplateSegmentLCD.setCleTemplateChamp("TEXT_4");
        text4ZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        //SEGMENT 06 : prix 1
        TemplateSegmentLCD priceZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        // The zone key is "PRICE_1", but the field key is "PRIXPRINCIPAL", so the two strings
        // differ here, unlike the text segments.
        priceZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("PRICE_1"));
        // The article puts "10.99" in this field, and the scenario expects it split into integer
        // part 10, decimal part 99 and 2 decimal digits.
        priceZoneTemplateSegmentLCD.setCleTemplateChamp("PRIXPRINCIPAL");
        priceZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        //SEGMENT 07 : prix 2
        TemplateSegmentLCD secPriceZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        secPriceZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("PRICE_2"));
        // This field holds "9.99" in the article, which is expected as 9, 99 and 2.
        secPriceZoneTemplateSegmentLCD.setCleTemplateChamp("PRIXSECONDAIRE");
        secPriceZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        //SEGMENT 08 : euro
        TemplateSegmentLCD innerZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_SEGMENT_LCD);
        innerZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("PRICE_EURO_2"));
        // AUCUN links no field, so no field key is set; the zone shows "€" from the default and
        // fixed values below, which is the text the scenario expects in PRICE_EURO_2.
        innerZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.AUCUN);
        innerZoneTemplateSegmentLCD.setValeurParDefaut(ResizedScreenG4ShelfLabelScenarioFactory.PRICE_EURO_2_VALUE);
        innerZoneTemplateSegmentLCD.setValeurFixe(ResizedScreenG4ShelfLabelScenarioFactory.PRICE_EURO_2_VALUE);

        //SEGMENT 09 : image 1
        TemplateSegmentLCD imageZoneTemplateSegmentLCD = etiquetteBuilder.addTemplateSegmentLCD(EnumTemplateSegmentLCDCreationType.TEMPLATE_ALTERNANCE);
        imageZoneTemplateSegmentLCD.setIdSegment(templateZonesId.get("LOGO"));
        // The article sets "LOGO" to "1", and the scenario expects the image zone to be shown only
        // when this value equals "1".
        imageZoneTemplateSegmentLCD.setCleTemplateChamp("LOGO");
        imageZoneTemplateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);

        return templateEtiquette;
    }

}
