/*
 * Lists the causes of a print request, each paired with a key string that is identical to the
 * constant's name.
 */
package com.daldetro.commun.mixte.transfertobject.impression.enumeration;

/**
 * <b>Enumeration : </b>référentiel comprenant tous les causes d'impression<br/>
 */
public enum EnumPrintCause {

    BO_IMMEDIATE_PRINTING("BO_IMMEDIATE_PRINTING"),
    CLIENT_GUI("CLIENT_GUI"),
    DP("DP"),
    DP_NET_SERVER("DP_NET_SERVER"),
    ITEM_CREATION("ITEM_CREATION"),
    ITEM_DELETE("ITEM_DELETE"),
    ITEM_MODIFICATION("ITEM_MODIFICATION"),
    LIBELLE_MODIFICATION("LIBELLE_MODIFICATION"),
    NO_PRINT("NO_PRINT"),
    UNDEFINED("UNDEFINED");

    /**
     * Holds the same text as name(), e.g. DP_NET_SERVER gives "DP_NET_SERVER".
     */
    private final String key;

    private EnumPrintCause(String pKey) {
        key = pKey;
    }

    public String getKey() {
        return key;
    }

}
