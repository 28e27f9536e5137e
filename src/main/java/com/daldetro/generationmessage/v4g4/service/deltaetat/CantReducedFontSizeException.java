/*
 * Exception that always carries the EnumError code CANT_REDUCED_FONT_SIZE and is raised through
 * the visitor mechanism; its constructors vary only the message and cause handed to
 * VisitorException.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;

public class CantReducedFontSizeException extends VisitorException {
    private static final long serialVersionUID = 2L;

    /**
     * Package-private, so only code in the deltaetat package can raise it without a message or
     * cause.
     */
    CantReducedFontSizeException() {
        super(EnumError.CANT_REDUCED_FONT_SIZE);
    }

    public CantReducedFontSizeException(String message) {
        super(message, EnumError.CANT_REDUCED_FONT_SIZE);
    }

    public CantReducedFontSizeException(String message, Throwable cause) {
        super(message, cause, EnumError.CANT_REDUCED_FONT_SIZE);
    }

    public CantReducedFontSizeException(Throwable cause) {
        super(cause, EnumError.CANT_REDUCED_FONT_SIZE);
    }
}
