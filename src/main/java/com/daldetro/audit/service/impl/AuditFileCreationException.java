package com.daldetro.audit.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Une exception technique indiquant un problème lors de la création du fichier d'audit
 */

public class AuditFileCreationException extends SesTechnicalException {

	private static final long serialVersionUID = 1L;

	/**
	 * Construit une instance d'erreur technique
	 * @param exception exception de type Throwable
	 */
	public AuditFileCreationException(Throwable exception) {
		// The error code is always AUDIT_FILE_CREATION, whatever the wrapped cause (missing
		// script, instantiation or access failure).
		super(exception, EnumError.AUDIT_FILE_CREATION);
	}
}
