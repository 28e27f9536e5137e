/*
 * Checked technical exception carrying the error code UNABLE_TO_BECOME_PRINTING_CLIENT together
 * with a caller-supplied message and underlying cause.
 */
package com.daldetro.session.service.session;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class UnableToBecomePrintingClientException extends SesTechnicalException
{
    private static final long serialVersionUID = 1L;

    public UnableToBecomePrintingClientException(String message, Throwable cause)
    {
        super(message, cause, EnumError.UNABLE_TO_BECOME_PRINTING_CLIENT);
    }
}
