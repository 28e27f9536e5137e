/*
 * Checked technical exception carrying the fixed error code NO_VALID_PRINTING_CLIENT_DEFINED, with
 * no message or cause of its own.
 */
package com.daldetro.session.service.session;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class NoValidPrintingClientDefinedException extends SesTechnicalException
{

    private static final long serialVersionUID = 1L;

    public NoValidPrintingClientDefinedException()
    {
        super(EnumError.NO_VALID_PRINTING_CLIENT_DEFINED);
    }
}
