package com.daldetro.commun.mixte.referenciel.article;

/**
 * These are bar code types by name only; unlike EnumTypeCodeArticle, there is no identity tag.
 */
public enum EnumTypeCodeArticlePoidVariable {
	/** european code description*/
	EAN,

	/** itf14 code description*/
	ITF14;
}
