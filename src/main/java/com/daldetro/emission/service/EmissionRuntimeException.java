/*
 * Unchecked counterpart of EmissionException, so callers need not declare it. Its four
 * constructors mirror those of the checked one but tag the error with EnumError.EMISSION_RUNTIME.
 */
package com.daldetro.emission.service;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class EmissionRuntimeException extends SesRuntimeException {

	private static final long serialVersionUID = -2437220281115282772L;
	
	/**
	 * With no message and no cause, only the error code identifies the failure.
	 */
	public EmissionRuntimeException() {
		super(EnumError.EMISSION_RUNTIME);
	}

	public EmissionRuntimeException(String message, Throwable cause) {
		super(message, cause, EnumError.EMISSION_RUNTIME);
	}

	public EmissionRuntimeException(String message) {
		super(message, EnumError.EMISSION_RUNTIME);
	}

	public EmissionRuntimeException(Throwable cause) {
		super(cause, EnumError.EMISSION_RUNTIME);
	}

}
