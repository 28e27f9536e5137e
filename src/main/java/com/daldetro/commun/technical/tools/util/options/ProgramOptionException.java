/*
 * Exception for program-option errors; it is built from a message only and always carries the
 * PROGRAM_OPTION code from EnumError.
 */
package com.daldetro.commun.technical.tools.util.options;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class ProgramOptionException extends SesException
{

    private static final long serialVersionUID = 1L;

    public ProgramOptionException(String message)
    {
        super(message, EnumError.PROGRAM_OPTION);
    }
}
