package com.daldetro.core.dao.article;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.technical.dao.GenericEnumUserType;

/**
 * Stores the EnumTypeCodeArticle of a CodeArticle as its identity ("A" for EAN...) in one VARCHAR
 * column; SQL NULL and null map to each other.
 */
public class TypeCodeArticleUserType extends GenericEnumUserType<EnumTypeCodeArticle> {

    @Override
    protected EnumTypeCodeArticle valueOfCode(final String identity) {
        return EnumTypeCodeArticle.valueForIdentity(identity);
    }

    /**
     * The article DAO binds the enum and the label DAO binds String.valueOf(type): toString of the
     * enum is its identity, so both give the same value.
     */
    @Override
    protected String codeOf(final Object value) {
        return value.toString();
    }
}
