/*
 * Names the kinds a segment definition reports through getTypeSegmentLCD.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

public enum EnumTypeSegmentLCD
{
	PICTOGRAMME,GROUPE_DE_PICTOGRAMME,ZONE_AFFICHAGE,DIGIT_7_SEGMENTS,DIGIT_12_SEGMENTS,DIGIT_1_SEGMENT, ZONE_AFFICHAGE_GRAPHIQUE
}
