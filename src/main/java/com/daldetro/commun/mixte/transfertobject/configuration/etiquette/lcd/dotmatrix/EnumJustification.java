/*
 * Horizontal and vertical alignment values stored as the text zone's justification.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

@Deprecated
public enum EnumJustification {
	CENTER,
	RIGHT,
	LEFT,
	UP,
	DOWN;
}
