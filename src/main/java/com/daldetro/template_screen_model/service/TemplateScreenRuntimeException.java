/*
 * Runtime exception for template screens. Each public constructor passes its optional message and
 * cause to SesRuntimeException, always with the error code EnumError.TEMPLATE_SCREEN_RUNTIME.
 */
package com.daldetro.template_screen_model.service;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class TemplateScreenRuntimeException extends SesRuntimeException {

	private static final long serialVersionUID = 4847180196134645828L;

	public TemplateScreenRuntimeException() {

		// With no message and no cause, the error code is the only detail the exception carries.
		super(EnumError.TEMPLATE_SCREEN_RUNTIME);
	}

	public TemplateScreenRuntimeException(String message, Throwable cause) {
		super(message, cause, EnumError.TEMPLATE_SCREEN_RUNTIME);
	}

	public TemplateScreenRuntimeException(String message) {
		super(message, EnumError.TEMPLATE_SCREEN_RUNTIME);
	}

	public TemplateScreenRuntimeException(Throwable cause) {
		super(cause, EnumError.TEMPLATE_SCREEN_RUNTIME);
	}
}
