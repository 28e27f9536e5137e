/*
 * Wraps one CodeArticle as a persistent entity whose equals, hashCode and toString all depend on
 * the article code alone. deepCopy builds a fresh CodeArticle from the code's type and value, so
 * the copy shares no code object with the source. Only the article code is carried into the copy.
 */
package com.daldetro.commun.mixte.transfertobject.lotarticle;

import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

/**
 * Entite metier d'un article.
 *
 */
public class ArticleEntity extends SesPersistentObject implements IDeepCopyAble {

    private static final long serialVersionUID = -713638909919840572L;

    private  CodeArticle articleCode;

    public ArticleEntity() {

    }

    /**
     * Constructeur.
     *
     * @param articleCode code article
     */
    public ArticleEntity(CodeArticle articleCode) {
        this.articleCode = articleCode;
    }

    public CodeArticle getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(CodeArticle codeArticle) {
        this.articleCode = codeArticle;
    }

    /*
     * @see com.daldetro.commun.technical.io.IDeepCopyAble#deepCopy()
     */
    @Override
    public ArticleEntity deepCopy() {
        ArticleEntity ret = new ArticleEntity();
        // Needs a non-null articleCode; a null code throws NullPointerException here.
        ret.articleCode = new CodeArticle(articleCode.getType(), articleCode.getValeur());
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj == this) {
            equals = true;
        }
        else if (obj != null && ArticleEntity.class.equals(obj.getClass())) {
            ArticleEntity tent = (ArticleEntity) obj;
            equals = tent.articleCode.equals(this.articleCode);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Matches equals: entities with equal codes hash alike. A null code throws here.
        return articleCode.hashCode();
    }

    @Override
    public String toString() {
        // Concatenating with "" renders a null code as "null" instead of throwing.
        return "" + getArticleCode();
    }

}
