package com.daldetro.commun.mixte.referenciel.lotarticle;

/**
 * Type des lots d'article.
 * 
 *
 */
public enum EnumArticleBatchType {
    /**
     * The identities are single letters. "N" maps to UNKNOWN just as any unmatched value does.
     */
    TO_PRINT_DEFERRED_OR_LIB_MOD("A"),
    PRINT_DEFERRED_OR_LIB_MOD("I"),
    TO_PRINT_IMMEDIATELY("P"),
    UNKNOWN("N");

    /** identity. */
    private final String identity;

    /**
     * Cree un {@link EnumArticleBatchType} associe avec son identite.
     * 
     * @param identity
     *            l'identite du type
     */
    private EnumArticleBatchType(String identity) {
        this.identity = identity;
    }

    /**
     * Retourne le type associe a l'identite.
     * 
     * @param identity
     *            l'{@link EnumArticleBatchType identite} recherche
     * 
     * @return le type associe
     */
    public static EnumArticleBatchType valueForIdentity(String identity) {
        // A null or unmatched identity returns UNKNOWN. Matching is exact, so "a" does not match
        // "A".
        for (EnumArticleBatchType type : values()) {
            if (type.identity.equals(identity)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Retourne la valeur de l'identite.
     * 
     * @return la valeur de l'identite
     */
    public String getIdentity() {
        return identity;
    }
}
