/*
 * Technical exception for article operations. Each constructor passes the ARTICLE error code to
 * the parent, together with whatever message or cause the caller supplies, so handlers can
 * classify the failure by that code.
 */
package com.daldetro.commun.mixte.service.article;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class ArticleException extends SesTechnicalException {

	private static final long	 serialVersionUID	= 1L;

	public ArticleException() {
		super(EnumError.ARTICLE);
	}

	public ArticleException(final String message) {
		super(message, EnumError.ARTICLE);
	}

	public ArticleException(final String message, final Throwable cause) {
		super(message, cause, EnumError.ARTICLE);
	}

	public ArticleException(final Throwable cause) {
		super(cause, EnumError.ARTICLE);
	}

}
