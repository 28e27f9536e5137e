/*
 * Business exception for an article code that is not referenced. It keeps the code for handlers to
 * read and also passes it to the parent with the NO_REFERENCED_ARTICLE error.
 */
package com.daldetro.commun.mixte.service.article;

import com.daldetro.commun.mixte.service.SesBusinessException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.exception.core.EnumError;

public class NoReferencedArticleException extends SesBusinessException {

	private static final long	 serialVersionUID	= 1L;

	/**
	 * Shared empty code used when only a message is given, so getCodeArticle returns an object in
	 * that case.
	 */
	private static final CodeArticle CODE_ARTICLE_NULL = new CodeArticle();

	private final CodeArticle articleCode;

	/**
	 * Chains through the one-argument constructor, so the message is null and the code is the
	 * shared empty one.
	 */
	public NoReferencedArticleException() {
		this(null);
	}

	public NoReferencedArticleException(final String message) {
		this(message, CODE_ARTICLE_NULL);
	}

	public NoReferencedArticleException(final String message, final CodeArticle articleCode) {
		super(message, EnumError.NO_REFERENCED_ARTICLE, articleCode);
		this.articleCode = articleCode;
	}

	public CodeArticle getCodeArticle() {
		return this.articleCode;
	}
}
