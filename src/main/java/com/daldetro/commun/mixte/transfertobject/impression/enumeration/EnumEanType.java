package com.daldetro.commun.mixte.transfertobject.impression.enumeration;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;

/**
 * <b>Enumération : </b>référentiel comprenant tous les types de Ean<br/>
 */
public enum EnumEanType {
    /**
     * Identifiers need not match constant names: CODE39 is "39", I2O5 is "25", CODE128 is "128",
     * and NULL is the text "null".
     */
    EAN13("EAN13"), EAN8("EAN8"), NULL("null"), LIBRE("libre"), CODE39("39"), I2O5("25"), UPCA("UPCA"), UPCE("UPCE"), EAN128("EAN128"), CODE128("128"), MSI("MSI"), PLESSEY("PLESSEY");

    private final String identifiant;

    private EnumEanType(String pIdentifiant) {
        identifiant = pIdentifiant;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    /**
     * Exact, case-sensitive match on the identifier. An unknown or null identifier yields EAN13,
     * never NULL. Example: "128" gives CODE128, while "ean13" gives EAN13 only by fallback.
     */
    public static EnumEanType valeurPourIdentifiant(String pIdentifiant) {
        EnumEanType enumEan = EnumEanType.EAN13;
        for (EnumEanType e : EnumEanType.values()) {
            if (e.identifiant.equals(pIdentifiant)) {
                enumEan = e;
                break;
            }
        }

        return enumEan;
    }

    /**
     * Convertir un type d'article en type Printer
     * @param pTypeCodeArticle
     * @return
     */
    public static EnumEanType convertirTypeArticleToTypePrinter(EnumTypeCodeArticle pTypeCodeArticle) {
        // A length of 0 means EAN always maps to EAN13 and UPC always maps to UPCA.
        return convertirTypeArticleToTypePrinter(pTypeCodeArticle, 0);
    }

    /**
     * Methode permettant de convertir un type d'article en type Printer.
     * <br/>Le type de code barres peut dépendre en effet de la longueur du code barres : c'est le cas pour l'EAN et l'UPC.
     * @param pTypeCodeArticle le type d'article
     * @param pLongueurCodeBarres la longueur du code barres
     * @return le type de code barres
     */
    public static EnumEanType convertirTypeArticleToTypePrinter(EnumTypeCodeArticle pTypeCodeArticle, int pLongueurCodeBarres) {
        // Any article type without a case below keeps NULL. A null type throws
        // NullPointerException at the switch.
        EnumEanType typePrinter = EnumEanType.NULL;
        switch (pTypeCodeArticle) {
            case APB:
                typePrinter = EnumEanType.MSI;
                break;
            case EAN:
                // Only a length of exactly 8 selects the short format; 0, 12, 13 or any other
                // length selects the long one.
                if (pLongueurCodeBarres == 8) {
                    typePrinter = EnumEanType.EAN8;
                } else {
                    typePrinter = EnumEanType.EAN13;
                }
                break;
            case PLU:
                typePrinter = EnumEanType.NULL;
                break;
            case CIP39:
                typePrinter = EnumEanType.CODE39;
                break;
            case ITF14:
                typePrinter = EnumEanType.I2O5;
                break;
            case UPC:
                if (pLongueurCodeBarres == 8) {
                    // Si la longueur du code barres UPC est égale à 8, il s'agit d'un code barre compressé : format UPCE.
                    typePrinter = EnumEanType.UPCE;
                } else {
                    typePrinter = EnumEanType.UPCA;
                }
                break;
            case PLU_2I5:
                typePrinter = EnumEanType.I2O5;
                break;
            case INCONNU:
                typePrinter = EnumEanType.NULL;
                break;
            case PLU_CODE128:
                typePrinter = EnumEanType.CODE128;
                break;
            case PLU_CODE39:
                typePrinter = EnumEanType.CODE39;
                break;
            case PLU_MSI:
                typePrinter = EnumEanType.MSI;
                break;
            case PZN:
                typePrinter = EnumEanType.CODE39;
                break;
        }
        return typePrinter;
    }

}
