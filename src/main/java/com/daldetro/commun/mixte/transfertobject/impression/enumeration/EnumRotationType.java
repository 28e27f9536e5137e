/*
 * Names the four right-angle rotations of a cell, stores each angle in degrees as a string, and
 * resolves an angle string back to its constant.
 */
package com.daldetro.commun.mixte.transfertobject.impression.enumeration;

/**
 * <b>Enumeration : </b>référentiel comprenant tous les types de rotation d'une cellule<br/>
 */
public enum EnumRotationType {
    ZERO("0"), QUART("90"), DEMI("180"), QUARTINVERSE("270");

    private final String identifiant;

    private EnumRotationType(String pIdentifiant) {
        identifiant = pIdentifiant;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    /**
     * Only "0", "90", "180" and "270" match; "-90", "360" or null fall back to ZERO, so an
     * unsupported angle is read as no rotation.
     */
    public static EnumRotationType valeurPourIdentifiant(String pIdentifiant) {
        EnumRotationType enumRotationType = EnumRotationType.ZERO;
        for (EnumRotationType e : EnumRotationType.values()) {
            if (e.identifiant.equals(pIdentifiant)) {
                enumRotationType = e;
                break;
            }
        }

        return enumRotationType;
    }

}
