/*
 * Deprecated PLACER container whose visit gives the visitor only its begin and end calls.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCDVisitor;

/**
 * Conteneur de type PLACER.
 */
@Deprecated
public class DefinitionSegmentLCDConteneurPlaceur extends AbstractDefinitionSegmentLCDConteneur {

    /**
     * Constructeur
     */
    public DefinitionSegmentLCDConteneurPlaceur() {
        super(EnumTypeConteneur.PLACER);
    }

    @Override
    public void accept(IDefinitionSegmentLCDVisitor visitor) {
        // End follows begin directly: no nested segment is visited for this container.
        visitor.beginVisit(this);
        visitor.endVisit(this);
    }
}
