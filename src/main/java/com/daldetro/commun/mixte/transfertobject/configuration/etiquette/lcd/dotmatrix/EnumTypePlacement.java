/*
 * Five placement modes, ranging from an explicit offset to alignment, centring, or adjusting to
 * contain.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

@Deprecated
public enum EnumTypePlacement {
	OFFSET, ALIGN_LEFT_TOP, ALIGN_RIGHT_BOTOM, CENTER, ADJUSTED_TO_CONTAIN
}
