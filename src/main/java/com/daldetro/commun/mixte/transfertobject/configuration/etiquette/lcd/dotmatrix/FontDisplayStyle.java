package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

/**
 * Style d'affichage de la police d'une zone graphique, ceux de java.awt.Font.
 */
@Deprecated
public enum FontDisplayStyle {
	PLAIN,
	BOLD,
	ITALIC,
	BOLD_ITALIC;
}
