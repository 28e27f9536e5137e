/*
 * The modes a label may be read in.
 */
package com.daldetro.peripherique.dp.entite;

public enum EnumTypeModeEtiquette {
    ALL,
    ONLY_RADIO,
    ONLY_UNIVERSAL
}
