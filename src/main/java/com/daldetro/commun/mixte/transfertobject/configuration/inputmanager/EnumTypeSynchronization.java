/*
 * Enumerates three synchronization types: NAME, FLAG and CHARACTER_IN_FILE.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.inputmanager;

public enum EnumTypeSynchronization {
	NAME,
	FLAG,
	CHARACTER_IN_FILE;
}
