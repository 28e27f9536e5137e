/*
 * Names the label firmware versions as bare constants, with INCONNU for an unrecognised one.
 */
package com.daldetro.commun.mixte.referenciel.etiquette;

public enum EnumVersionFirmwareEtiquette {
	V1, // etiquette tailles multiples
	V2b, 
	V2c,
	ALPHATAG,
	V4a, G4a,
	INCONNU;
}
