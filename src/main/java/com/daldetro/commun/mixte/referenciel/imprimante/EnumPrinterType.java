package com.daldetro.commun.mixte.referenciel.imprimante;

/**
 * Name of printers used with the server.
 * 
 *
 */
public enum EnumPrinterType {
    /**
     * Here the identifier strings equal the constant names. gimeEnumWithPrinterType matches on
     * them, case-sensitively.
     */
    TSC245("TSC245"),
    TSC245Plus("TSC245Plus"),
    TSC247("TSC247"),
    MACH4("MACH4");

    /** The printer type. */
    private String printerType;

    /**
     * Build a new EnumPrinterType.
     * 
     * @param printerType
     *            the printer type
     */
    private EnumPrinterType(String printerType) {
        this.printerType = printerType;
    }

    /**
     * Get the enum matching the given printer type, TSC247 by default.
     * 
     * @param printerType
     *            print type
     * 
     * @return the matching enum
     */
    public static EnumPrinterType gimeEnumWithPrinterType(String printerType) {
        // A null or unmatched type returns TSC247, not the first constant, and never throws.
        EnumPrinterType[] typeArray = EnumPrinterType.values();

        for (EnumPrinterType enumPrinterType : typeArray) {
            if (enumPrinterType.getPrinterType().equals(printerType)) {
                return enumPrinterType;
            }
        }

        return EnumPrinterType.TSC247;
    }

    /**
     * Gets the printer type of that object.
     * 
     * @return a String which is the printer type
     */
    public String getPrinterType() {
        return printerType;
    }
}
