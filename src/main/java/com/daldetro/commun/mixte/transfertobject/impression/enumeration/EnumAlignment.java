package com.daldetro.commun.mixte.transfertobject.impression.enumeration;

/**
 * <b>Enumération : </b> référentiel contenant les différents alignements du champ imprimable à l'intérieur du cadre.<br/>
 */
public enum EnumAlignment {
	/**
	 * Unlike the enums here that carry an identifier, this one has no string code and no lookup
	 * fallback.
	 */
	LEFT, CENTER, RIGHT;

}
