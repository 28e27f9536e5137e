package com.daldetro.commun.mixte.transfertobject.impression.enumeration;

/**
 * 	<b>Enumeration : </b> position d'une etiquette dans un lot d'etiquettes<br>
 */
public enum EnumStickerPositionInBatch {
	/**
	 * These are plain constants with no string code and no lookup method.
	 */
	FIRST, LAST, MIDDLE, UNKNOWN;
}
