package com.daldetro.commun.mixte.referenciel.imprimante;

/**
 * The constants are declared from slowest to fastest printing.
 */
public enum EnumPrinterSpeed {
    /** slow printing. */
    SLOW,
    /** medium printing. */
    MEDIUM,
    /** fast printing. */
    FAST,
}
