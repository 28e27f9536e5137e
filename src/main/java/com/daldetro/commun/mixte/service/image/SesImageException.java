/*
 * Image error that always carries EnumError.SES_IMAGE, whichever constructor is used; the four
 * constructors forward no message, a message, a message with a cause, or only a cause to the
 * parent.
 */
package com.daldetro.commun.mixte.service.image;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class SesImageException extends SesTechnicalException {

	public SesImageException( ) {
		super( EnumError.SES_IMAGE );
	}

	public SesImageException( String message, Throwable exception ) {
		super( message, exception, EnumError.SES_IMAGE );
	}

	public SesImageException( String message ) {
		super( message, EnumError.SES_IMAGE );
	}

	public SesImageException( Throwable throwable ) {
		super( throwable, EnumError.SES_IMAGE );
	}
}
