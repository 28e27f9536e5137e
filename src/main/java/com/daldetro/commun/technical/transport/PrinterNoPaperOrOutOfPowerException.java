/*
 * Technical error for a printer without paper or power, always under the
 * PRINTER_NO_PAPER_OR_OUT_OF_POWER code.
 */
package com.daldetro.commun.technical.transport;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * <b>PrinterNoPaperOrOutOfPowerException: imprimante sans papier ou sans courant ...</b>
 */
public class PrinterNoPaperOrOutOfPowerException extends SesTechnicalException {

    public PrinterNoPaperOrOutOfPowerException () {
        super(EnumError.PRINTER_NO_PAPER_OR_OUT_OF_POWER);
    }

    /**
     * Wraps a lower-level exception while keeping that same error code.
     */
    public PrinterNoPaperOrOutOfPowerException (final Exception exception) {
        super(exception, EnumError.PRINTER_NO_PAPER_OR_OUT_OF_POWER);
    }

}
