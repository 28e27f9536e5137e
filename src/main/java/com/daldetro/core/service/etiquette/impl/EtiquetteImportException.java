/*
 * Label-import failure raised with a message and a cause, always tagged with the ETIQUETTE_IMPORT
 * error code.
 */
package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class EtiquetteImportException extends EtiquetteException {

	private static final long serialVersionUID = 1L;

    public EtiquetteImportException(String message, Throwable cause) {
        super(message, cause, EnumError.ETIQUETTE_IMPORT);
    }
    
}
