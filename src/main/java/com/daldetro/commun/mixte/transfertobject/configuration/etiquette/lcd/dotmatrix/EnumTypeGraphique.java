/*
 * Graphic kinds given to the parent constructor; the numeric and text zones use NUMERIC and TEXT.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

@Deprecated
public enum EnumTypeGraphique {
	NUMERIC, TEXT, BARCODE, IMAGE
}
