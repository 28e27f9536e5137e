package com.daldetro.peripherique.dp.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * L'exception est levée lorsque les données du handheld ne peuvent pas être efface.
 * 
 */
public class DPCannotBeErasedException extends SesTechnicalException {

    /** serialVersionUID */
    private static final long serialVersionUID = 4747204845011156655L;

    /**
     * Constructeur.
     * 
     * @param cause
     *            cause
     */
    public DPCannotBeErasedException(final Exception cause) {
        // An Exception argument binds to this overload rather than the Throwable one. Every
        // constructor tags the error with DP_CANNOT_BE_ERASED.
        super(cause, EnumError.DP_CANNOT_BE_ERASED);
    }

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     * @param cause
     *            cause
     */
    public DPCannotBeErasedException(final String message, final Exception cause) {
        super(message, cause, EnumError.DP_CANNOT_BE_ERASED);
    }

    /**
     * Constructeur.
     * 
     * @param message
     *            message
     */
    public DPCannotBeErasedException(final String message) {
        super(message, EnumError.DP_CANNOT_BE_ERASED);
    }

    /**
     * Constructeur.
     * 
     * @param cause
     *            cause
     */
    public DPCannotBeErasedException(final Throwable cause) {
        // This overload accepts any Throwable, so Errors can be wrapped too. It maps to the same
        // error code as the Exception overload.
        super(cause, EnumError.DP_CANNOT_BE_ERASED);
    }

}
