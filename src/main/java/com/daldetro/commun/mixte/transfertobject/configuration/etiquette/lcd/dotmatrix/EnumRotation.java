/*
 * Rotations in quarter turns: 0, 90, 180 and 270 degrees.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

@Deprecated
public enum EnumRotation {
	ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270
}
