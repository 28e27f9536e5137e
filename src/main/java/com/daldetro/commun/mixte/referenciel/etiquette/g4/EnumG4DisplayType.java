package com.daldetro.commun.mixte.referenciel.etiquette.g4;

/**
 * Define the list of possible G4 displays types.
 * 
 * 
 */
public enum EnumG4DisplayType {
    /**
     * RGBW displays take their base colors from EnumG4RGBWBaseColor.
     */
    TYPE_BW,
    TYPE_RGBW;

}
