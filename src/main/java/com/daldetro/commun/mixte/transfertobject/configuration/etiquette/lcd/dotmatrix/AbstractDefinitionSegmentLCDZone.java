/*
 * Base for graphic-zone segment definitions. The constructor sets the inherited segment type to
 * graphic display zone. The inherited leaf-segment queries get null, an
 * UnsupportedOperationException or no action, since a zone has no leaf tags or pictograms.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.AbstractDefinitionSegmentLCDTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.EnumTypeSegmentLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD;

import java.util.List;
import java.util.Set;

/**
 * TODO concept à revoir
 *
 */
@Deprecated
public abstract class AbstractDefinitionSegmentLCDZone extends AbstractDefinitionSegmentLCDTO {

    /**
     * Constructeur
     */
    public AbstractDefinitionSegmentLCDZone() {
        super();
        typeSegmentLCD = EnumTypeSegmentLCD.ZONE_AFFICHAGE_GRAPHIQUE;
    }

    @Override
    public List<IDefinitionSegmentLCD> getDefinitionSegmentParTagSegment(String tagSegment) {
        // Returns null, not an empty list, for every tag, so callers must test for null before
        // iterating.
        return null;
    }

    @Override
    public Set<String> getTagSegmentFeuilles() {
        throw new UnsupportedOperationException("graphic zone definition do not have leaf segment tag");
    }

    @Override
    public int nombreDePictogramme() {
        throw new UnsupportedOperationException("graphic zone definition do not have pictogram");
    }

    /**
     * The body is empty, so calling it never fails and changes nothing.
     */
    @Override
    public void rendreImmuable() {
        // nothing to do
    }

}
