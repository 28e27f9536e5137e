package com.daldetro.fontmanager.entite;

/**
 * Unit of font
 *
 */
public enum EnumSesFontUnit {

    // Les unites
    PIXEL("px"), DOT("pt");

    /** abreviation of unit */
    private String abbreviation;

    /**
     * Constructor.
     * 
     * @param abbreviation
     *            abbreviation
     */
    private EnumSesFontUnit(String abbreviation) {
        // Affectation
        this.abbreviation = abbreviation;
    }

    /**
     * gets {@link #abbreviation}
     * 
     * @return the abbreviation
     */
    public String getAbbreviation() {
        // Appended straight after the size in SesFontDescription.toString; for example, size 12 in
        // PIXEL prints as "12px".
        return abbreviation;
    }
}
