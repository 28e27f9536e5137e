package com.daldetro.commun.mixte.referenciel.emetteur;

/**
 * definition des modes tampon possible d'emission.
 *
 */
public enum EnumModeBuffer {

	/**
	 * These are two buffering modes with no attached data; compare them by identity only.
	 */
	MODE_LENT, MODE_RAPIDE;
	
}
