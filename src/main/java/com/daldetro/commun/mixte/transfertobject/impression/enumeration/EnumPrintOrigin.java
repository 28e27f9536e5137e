package com.daldetro.commun.mixte.transfertobject.impression.enumeration;

/**
 * <b>Enumeration : </b>référentiel comprenant les origines d'impression autorisées<br/>
 */
public enum EnumPrintOrigin {
	/**
	 * These are plain constants with no identifier. OTHER covers any origin besides the two
	 * listed.
	 */
	VIDAGE_PORTABLE, IMMEDIATE_PRINTING, OTHER;
}
