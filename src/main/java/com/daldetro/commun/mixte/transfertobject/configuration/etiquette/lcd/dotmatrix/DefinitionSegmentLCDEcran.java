package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCDVisitor;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * TODO concept à revoir
 * Segment spécial, qui n'a pas vocation à récupérer des valeurs de champs
 *
 */
@Deprecated
public class DefinitionSegmentLCDEcran extends AbstractDefinitionSegmentLCDZone {

    /**
     * Keyed by segment identifier, so each identifier holds at most one zone, and zones iterate in
     * identifier order.
     */
    final Map<String, EntreeZoneEcran> zoneMap = new TreeMap<String, EntreeZoneEcran>();


    /**
     * Ajouter dans l'image une zone
     *
     * @param xPosition       xPosition
     * @param yPosition       yPosition
     * @param definitionSegmentLCD definitionSegmentLCD
     */
    public void ajouterZone(int xPosition, int yPosition, IDefinitionSegmentLCD definitionSegmentLCD) {
        // Adding a segment whose identifier already exists replaces the previous zone together
        // with its position. A null identifier makes the TreeMap throw.
        EntreeZoneEcran entreeZoneEcran = new EntreeZoneEcran();
        entreeZoneEcran.setXPosition(xPosition);
        entreeZoneEcran.setYPosition(yPosition);
        entreeZoneEcran.setDefinitionSegmentLCD(definitionSegmentLCD);

        zoneMap.put(definitionSegmentLCD.getIdentifiantSegmentLCD(), entreeZoneEcran);
    }

    /**
     * Supprimer une zone de l'image
     *
     * @param identifiantSegmentLCD identifiantSegmentLCD
     */
    public void supprimerZone(String identifiantSegmentLCD) {
        // An unknown identifier is silently ignored.
        zoneMap.remove(identifiantSegmentLCD);
    }

    /**
     * Donner la liste des EntreeZoneEcran.
     *
     * @return la liste des EntreeZoneEcran.
     */
    public Collection<EntreeZoneEcran> getEntreeZoneEcranList() {
        return zoneMap.values();
    }


    /**
     * @throws UnsupportedOperationException la zone n'accepte pas d'affichage en mode alpha num
     */
    @Override
    public boolean valeurAccepteMapEnModeAlphaNumerique(String valeur) {
        throw new UnsupportedOperationException("do not display value");
    }


    /**
     * @throws UnsupportedOperationException la zone n'accepte pas d'affichage en mode num
     */
    @Override
    public boolean valeurAccepteMapEnModeNumerique(String valeur) {
        throw new UnsupportedOperationException("do not display value");
    }

    @Override
    public void accept(IDefinitionSegmentLCDVisitor visitor) {
        visitor.beginVisit(this);
        for (Map.Entry<String, EntreeZoneEcran> entry : zoneMap.entrySet()) {
            // Only the zone segments are passed on. Their x and y positions never reach the
            // visitor.
            entry.getValue().getDefinitionSegmentLCD().accept(visitor);
        }
        visitor.endVisit(this);
    }
}
