/*
 * Maps the codes "0" and "1" to a barcode printed without or with its readable text, and resolves
 * a code back to its constant.
 */
package com.daldetro.commun.mixte.transfertobject.impression.enumeration;

/**
 * <b>Enumeration : </b>référentiel comprenant tous les possibilités affichage du code barre<br/>
 */
public enum EnumHumanLisibleType {
    NOLISIBLE("0"), LISIBLE("1");

    private final String identifiant;

    private EnumHumanLisibleType(String pIdentifiant) {
        identifiant = pIdentifiant;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    /**
     * Returns the first constant whose code equals the argument; any other code, such as "2", and
     * null both yield NOLISIBLE.
     */
    public static EnumHumanLisibleType valeurPourIdentifiant(String pIdentifiant) {
        EnumHumanLisibleType enumTypeCodeArticleType = EnumHumanLisibleType.NOLISIBLE;
        for (EnumHumanLisibleType e : EnumHumanLisibleType.values()) {
            if (e.identifiant.equals(pIdentifiant)) {
                enumTypeCodeArticleType = e;
                break;
            }
        }
        return enumTypeCodeArticleType;
    }

}
