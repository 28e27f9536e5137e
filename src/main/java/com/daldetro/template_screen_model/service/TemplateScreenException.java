/*
 * Technical exception whose constructors pass an optional message and cause to
 * SesTechnicalException, always with the error code EnumError.TEMPLATE_SCREEN attached.
 */
package com.daldetro.template_screen_model.service;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public final class TemplateScreenException extends SesTechnicalException{

	private static final long serialVersionUID = -5746839415004002880L;

	private TemplateScreenException() {

		// With no message and no cause, only the error code reaches the parent constructor.
		super(EnumError.TEMPLATE_SCREEN);
	}

	private TemplateScreenException(String message, Throwable cause) {
		super(message, cause, EnumError.TEMPLATE_SCREEN);
	}

	private TemplateScreenException(String message) {
		super(message, EnumError.TEMPLATE_SCREEN);
	}

	private TemplateScreenException(Throwable cause) {
		super(cause, EnumError.TEMPLATE_SCREEN);
	}
}
