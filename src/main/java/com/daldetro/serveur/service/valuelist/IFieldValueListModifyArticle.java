package com.daldetro.serveur.service.valuelist;

import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.etiquette.ArticleList;

/**
 * Article operations needed by the field value list manager.
 */

public interface IFieldValueListModifyArticle {

	// modify database. @return true if modified, else false if no modification. throw exception on error
	boolean modifyValueForArticleList(String fieldName, String oldValue, String newValue) throws CloneNotSupportedException, UnknownFieldException, ArticleException;

	/**
	 * oldArticle is the state the change starts from, given along with the new state.
	 */
	void modifierArticle(Article oldArticle, Article newArticle) throws ArticleException;

	Article donnerArticle(CodeArticle codeArticle) throws ArticleException;

	/**
	 * Lists the articles whose field fieldName matches valeur, using the given matching flags.
	 */
	ArticleList donnerListArticle(String fieldName, String valeur, boolean caseSensitive, boolean valeurEstPartielle) throws ArticleException;

}
