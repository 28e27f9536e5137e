/*
 * Adapts IArticleMgr to the narrower interface the value list manager uses, passing null as the
 * third argument of every modifierArticle call. modifyValueForArticleList performs one pass of a
 * bulk rename. It looks up the articles whose field matches oldValue case-sensitively and in full,
 * rewrites each one, and reports whether any were found so the caller can repeat.
 */
package com.daldetro.serveur.service.valuelist.impl;

import com.daldetro.commun.mixte.referenciel.article.ArticleHelper;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.etiquette.ArticleList;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.serveur.service.valuelist.IFieldValueListModifyArticle;

public class FieldValueListModifyArticleImpl implements IFieldValueListModifyArticle {

	private IArticleMgr articleMgr;

	@Override
	public boolean modifyValueForArticleList(String fieldName, String oldValue, String newValue) throws CloneNotSupportedException, UnknownFieldException, ArticleException {
		ArticleList articleList = articleMgr.donnerListArticle(fieldName, oldValue, true, false);
		for (Article article : articleList.getEntityList()) {
			// The copy taken before the change is passed as the old state alongside the edited
			// article.
			Article oldArticle = ArticleHelper.copieArticleAvecCloneChamps(article);
			article.setValueChamp(fieldName, newValue);
			articleMgr.modifierArticle(oldArticle, article, null);
		}
		// True when this pass found at least one article; an empty lookup returns false and ends
		// the caller's loop.
		return articleList.getEntityList().size() > 0;
	}

	public IArticleMgr getArticleMgr() {
		return articleMgr;
	}

	public void setArticleMgr(IArticleMgr articleMgr) {
		this.articleMgr = articleMgr;
	}

	@Override
	public Article donnerArticle(CodeArticle codeArticle) throws ArticleException {
		return articleMgr.donnerArticle(codeArticle);
	}

	@Override
	public ArticleList donnerListArticle(String fieldName, String valeur, boolean caseSensitive, boolean valeurEstPartielle) throws ArticleException {
		return articleMgr.donnerListArticle(fieldName, valeur, caseSensitive, valeurEstPartielle);
	}

	@Override
	public void modifierArticle(Article oldArticle, Article newArticle) throws ArticleException {
		articleMgr.modifierArticle(oldArticle, newArticle, null);
	}

}
