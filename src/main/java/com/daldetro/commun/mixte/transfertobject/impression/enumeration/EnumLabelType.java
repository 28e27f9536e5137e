/*
 * Lists the kinds of printable label element, each with a lowercase code, and resolves a code back
 * to its constant.
 */
package com.daldetro.commun.mixte.transfertobject.impression.enumeration;

/**
 * <b>Enumeration : </b>référentiel comprenant tous les possibilités de TYPE d'un etiquette<br/>
 */
public enum EnumLabelType {
    TEXT("text"), BARCODE("barcode"), CROIX("croix"), LINE("line"), DATE("date");

    private final String identifiant;

    private EnumLabelType(String pIdentifiant) {
        identifiant = pIdentifiant;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    /**
     * Matching is exact and case-sensitive, so "Barcode", an unknown code or null all fall back to
     * TEXT.
     */
    public static EnumLabelType valeurPourIdentifiant(String pIdentifiant) {
        EnumLabelType enumLabelType = EnumLabelType.TEXT;
        for (EnumLabelType e : EnumLabelType.values()) {
            if (e.identifiant.equals(pIdentifiant)) {
                enumLabelType = e;
                break;
            }
        }

        return enumLabelType;
    }

}
