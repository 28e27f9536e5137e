/*
 * Maps each request kind for article codes to the general article-code type, so several request
 * kinds can share one type.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.data;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;

public enum EnumTypeRequeteCodeArticle {
    ITF14(EnumTypeCodeArticle.ITF14),
    EAN(EnumTypeCodeArticle.EAN),
    CIP39(EnumTypeCodeArticle.CIP39),
    APB(EnumTypeCodeArticle.APB),
    UPC(EnumTypeCodeArticle.UPC),
    /**
     * PLU_GENERAL and PLU_LONGUEUR both map to PLU, so the general type alone cannot tell them
     * apart.
     */
    PLU_GENERAL(EnumTypeCodeArticle.PLU),
    PLU_LONGUEUR(EnumTypeCodeArticle.PLU),
    PLU_2I5(EnumTypeCodeArticle.PLU_2I5),
    PLU_CODE128(EnumTypeCodeArticle.PLU_CODE128),
    PLU_CODE39(EnumTypeCodeArticle.PLU_CODE39),
    PLU_MSI(EnumTypeCodeArticle.PLU_MSI),
    INCONNU(EnumTypeCodeArticle.INCONNU),
    PZN(EnumTypeCodeArticle.PZN),
    /**
     * Has no general type: getTypeCodeArticle returns null.
     */
    PRIORITE(null);

    private final EnumTypeCodeArticle typeCodeArticle;

    private EnumTypeRequeteCodeArticle(EnumTypeCodeArticle typeCodeArticle) {
        this.typeCodeArticle = typeCodeArticle;
    }

    public EnumTypeCodeArticle getTypeCodeArticle() {
        return this.typeCodeArticle;
    }

    /**
     * Delegates to Enum.valueOf, so an unknown name throws IllegalArgumentException and a null
     * name throws NullPointerException.
     */
    public static EnumTypeRequeteCodeArticle valeurPourNom(String nom) {
        return valueOf(nom);
    }
}
