package com.daldetro.commun.mixte.transfertobject.emission;

/**
 * Donnees sur l'etat de fonctionnement emission d'un emetteur.<br><br>
 * EMISSION : Le mode emission indique que l'emetteur affiche une image en meme temps que l'etiquette en cours d'emission.<br>
 * ATTENTE : Le mode attente indique que l'emetteur affiche des informations originales et differentes de celle de l'etiquette en cours d'emission.
 */
public enum EnumTypeEtatFonctionnementEmetteur
{
	
	/** emission. */
	EMISSION,
	/** controle d'emission. */
	CONTROLE,
	/** attente. */
	ATTENTE;
	
}
