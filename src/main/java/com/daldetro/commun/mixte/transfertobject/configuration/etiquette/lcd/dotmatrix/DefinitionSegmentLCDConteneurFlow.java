/*
 * Holds a flow container of child segment definitions, keyed by segment identifier, with a gap and
 * a rotation. Children sit in a TreeMap, so getSoonCollection and accept both see them in
 * ascending identifier order, not insertion order. accept wraps each child's own accept between
 * beginVisit and endVisit.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCDVisitor;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * TODO concept à revoir
 *
 */
@Deprecated
public class DefinitionSegmentLCDConteneurFlow extends AbstractDefinitionSegmentLCDConteneur {

    private int gap;

    private EnumRotation rotation;

    private final Map<String, IDefinitionSegmentLCD> soonMap = new TreeMap<String, IDefinitionSegmentLCD>();

    /**
     * Constructeur
     */
    public DefinitionSegmentLCDConteneurFlow() {
        super(EnumTypeConteneur.FLOW);
    }

    public void addSoon(IDefinitionSegmentLCD definitionSegmentLCD) {
        // A child whose identifier is already present replaces the earlier one; a null identifier
        // makes the TreeMap throw NullPointerException.
        soonMap.put(definitionSegmentLCD.getIdentifiantSegmentLCD(), definitionSegmentLCD);
    }

    public IDefinitionSegmentLCD getSoon(String identifiantSegmentLCD) {
        return soonMap.get(identifiantSegmentLCD);
    }

    public Collection<IDefinitionSegmentLCD> getSoonCollection() {
        // Returns the map's live values view, so children added later show through it.
        return soonMap.values();
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public EnumRotation getRotation() {
        return rotation;
    }

    public void setRotation(EnumRotation rotation) {
        this.rotation = rotation;
    }

    @Override
    public void accept(IDefinitionSegmentLCDVisitor visitor) {
        visitor.beginVisit(this);

        // process dependent children
        for (IDefinitionSegmentLCD definitionSegmentLCD : soonMap.values()) {
            definitionSegmentLCD.accept(visitor);
        }

        visitor.endVisit(this);
    }

}
