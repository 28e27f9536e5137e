package com.daldetro.commun.mixte.transfertobject.emission;

/**
 * Source d'emission
 */
public enum EnumSourceEmission
{
	/** webserveur, displayplan, test de l'etiquette */
	STANDARD,
	/** rafraichissement de temps */
	REFRESH,
	/** repetition diaire */
	DAY_REPEAT
}
