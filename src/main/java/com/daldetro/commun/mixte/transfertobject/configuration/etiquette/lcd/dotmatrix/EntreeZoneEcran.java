/*
 * Serializable record of one screen zone: its position and the LCD segment definition drawn there.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD;

import java.io.Serializable;

/**
 * Une zone d'un ecran : sa definition et sa position dans l'ecran.
 */
@Deprecated
public class EntreeZoneEcran implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Zero until set; the setters check no range.
     */
    private int xPosition;

    private int yPosition;

    /**
     * Not transient, so serializing an entry also writes this definition; a definition object that
     * is not Serializable makes that fail with NotSerializableException.
     */
    private IDefinitionSegmentLCD definitionSegmentLCD;

    public void setXPosition(int pXPosition) {
        xPosition = pXPosition;
    }

    public void setYPosition(int pYPosition) {
        yPosition = pYPosition;
    }

    public IDefinitionSegmentLCD getDefinitionSegmentLCD() {
        return definitionSegmentLCD;
    }

    public void setDefinitionSegmentLCD(IDefinitionSegmentLCD pDefinitionSegmentLCD) {
        definitionSegmentLCD = pDefinitionSegmentLCD;
    }
}
