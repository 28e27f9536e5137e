package com.daldetro.commun.mixte.transfertobject.dp;

/**
 * Type d'operation Initialisation, Suppression,
 */
public enum EnumHandheldOperationType
{ 
	/** Normale, initialisation un dedie a une etiquette electronique. 
	 * Dans le cas normale etiquette electronique correcte. */
	INITIALIZATION,
	/** Special, lecture du code barre en lecture seul.
	 * Dans le cas special etiquette electronique incorrecte. */
	READ_ONLY_BAR_CODE,
	/** Normale, suppression des informations d'un terminal portable */
	DELETED; 
}
