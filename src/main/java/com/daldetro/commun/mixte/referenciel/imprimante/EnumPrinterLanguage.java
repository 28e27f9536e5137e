package com.daldetro.commun.mixte.referenciel.imprimante;

/**
 * Enumerate printer language that we can use with the server.
 * 
 * 
 *
 */
public enum EnumPrinterLanguage {
    /**
     * gimeEnumWithPrinterLanguage looks up these identifier strings, not the constant names, so
     * "TSPL" alone does not match.
     */
    TSPL("ImprimanteTSPL"),
    EPL("ImprimanteEPL"),
    CAB("ImprimanteCAB");

    /** The printer language. */
    private String printerLanguage;

    /**
     * Build a new EnumPrinterLanguage.
     * 
     * @param printerLanguage
     *            the printer language
     */
    private EnumPrinterLanguage(String printerLanguage) {
        this.printerLanguage = printerLanguage;
    }

    /**
     * Get the enum matching the given printer language, TSPL by default.
     * 
     * @param printerLanguage
     *            printer language
     * 
     * @return the matching enum
     */
    public static EnumPrinterLanguage gimeEnumWithPrinterLanguage(String printerLanguage) {
        // An unknown or null value is not rejected: it falls back to TSPL. The matching is exact
        // and case-sensitive.
        EnumPrinterLanguage[] langArray = EnumPrinterLanguage.values();

        for (EnumPrinterLanguage enumPrinterLanguage : langArray) {
            if (enumPrinterLanguage.getPrinterLanguage().equals(printerLanguage)) {
                return enumPrinterLanguage;
            }
        }

        return EnumPrinterLanguage.TSPL;
    }

    /**
     * Gets the printer language of that object.
     * 
     * @return a String which is the printer language
     */
    public String getPrinterLanguage() {
        return printerLanguage;
    }
}
