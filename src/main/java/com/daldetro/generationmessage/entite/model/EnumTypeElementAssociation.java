package com.daldetro.generationmessage.entite.model;

/**
 * defines what elements can be associated.
 */
public enum EnumTypeElementAssociation {

    /**
     * the element is a data value.
     */
    VALEUR,

    /**
     * the element is a memory.
     */
    MEMOIRE;

    /**
     * Needs the exact constant name. Other names throw IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static EnumTypeElementAssociation valeurPourNom(String name) {
        return EnumTypeElementAssociation.valueOf(name);
    }

}
