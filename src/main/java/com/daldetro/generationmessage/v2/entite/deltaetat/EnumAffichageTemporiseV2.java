package com.daldetro.generationmessage.v2.entite.deltaetat;

/**
 * Kind of timed display, stored per afficheur in EtatEtiquetteV2.
 */
public enum EnumAffichageTemporiseV2 {
	
	// Affichage EAN
	afficheEAN,
	
	// Affichage test batterie
	afficheBatterie;
	
}
