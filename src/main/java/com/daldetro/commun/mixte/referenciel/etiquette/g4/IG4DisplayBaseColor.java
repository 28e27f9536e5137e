package com.daldetro.commun.mixte.referenciel.etiquette.g4;

/**
 * Represents the base colors of a G4 display.
 * 
 * In case of RGBW displays, the base colors are given by 'EnumG4RGBWBaseColor'.
 * 
 * 
 */
public interface IG4DisplayBaseColor {

}
