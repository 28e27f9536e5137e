/*
 * Business error raised when code tries to add or remove a constant LCD definition; each
 * constructor tags the error with the same error code, EnumError.DEFINITION_LCD_CONSTANTE.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.service.SesBusinessException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class DefinitionLCDConstanteException extends SesBusinessException {

    private static final long serialVersionUID = 1960908320972655903L;

    public DefinitionLCDConstanteException() {
        super(EnumError.DEFINITION_LCD_CONSTANTE);
    }

    public DefinitionLCDConstanteException(String message, Throwable cause) {
        super(message, cause, EnumError.DEFINITION_LCD_CONSTANTE);
    }

    public DefinitionLCDConstanteException(String message) {
        super(message, EnumError.DEFINITION_LCD_CONSTANTE);
    }

    public DefinitionLCDConstanteException(Throwable cause) {
        super(cause, EnumError.DEFINITION_LCD_CONSTANTE);
    }

}
