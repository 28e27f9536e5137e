package com.daldetro.lot.dao.lotarticle;

import com.daldetro.commun.mixte.referenciel.lotarticle.EnumArticleBatchType;
import com.daldetro.commun.technical.dao.GenericEnumUserType;

/**
 * Stores an EnumArticleBatchType as its identity ("A", "I", "P", "N") in one VARCHAR column, the
 * value that the DAO's HQL compares the batch type with; SQL NULL and null map to each other.
 */
public class ArticleBatchTypeUserType extends GenericEnumUserType<EnumArticleBatchType> {

	@Override
	protected EnumArticleBatchType valueOfCode(final String identity) {
		return EnumArticleBatchType.valueForIdentity(identity);
	}

	@Override
	protected String codeOf(final Object value) {
		return ((EnumArticleBatchType) value).getIdentity();
	}
}
