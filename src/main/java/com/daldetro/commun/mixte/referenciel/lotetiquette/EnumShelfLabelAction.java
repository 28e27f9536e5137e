package com.daldetro.commun.mixte.referenciel.lotetiquette;

/**
 * PRINT_AND_TRANSMIT combines the two single actions, with printing done first.
 */
public enum EnumShelfLabelAction {

    /** Do nothing. */
    NOTHING,
    /** Do only printing. */
    PRINT,
    /** Do only transmission. */
    TRANSMIT,
    /** Do printing then transmission. */
    PRINT_AND_TRANSMIT;

}
