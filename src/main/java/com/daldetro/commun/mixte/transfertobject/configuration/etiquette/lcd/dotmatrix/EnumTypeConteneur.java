/*
 * Three container kinds, named placer, flow and sizer, in that order.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

@Deprecated
public enum EnumTypeConteneur {
	PLACER,
	FLOW,
	SIZER;
}
