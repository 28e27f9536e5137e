/*
 * Label-export failure type: each constructor forwards to EtiquetteException with the
 * ETIQUETTE_EXPORT error code, optionally with a message and a cause.
 */
package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class EtiquetteExportException extends EtiquetteException {

	private static final long serialVersionUID = 1L;

	public EtiquetteExportException(String message, Throwable cause) {
        super(message, cause, EnumError.ETIQUETTE_EXPORT);
    }

	
	public EtiquetteExportException(Throwable cause) {
		super(cause, EnumError.ETIQUETTE_EXPORT);
	}

	/**
	 * Carries no message or cause, so only the error code identifies the failure.
	 */
	public EtiquetteExportException() {
		super(EnumError.ETIQUETTE_EXPORT);
	}
}
