/*
 * Declares the callbacks for the three article lifecycle events (creation, modification and
 * deletion), each taking the matching event object and allowed to throw ArticleException.
 * ArticleMgrImpl creates these same three event types once the DAO has stored, changed or removed
 * an article.
 */
package com.daldetro.core.service.article;

import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.core.entite.article.event.EventArticleCree;
import com.daldetro.core.entite.article.event.EventArticleModifie;
import com.daldetro.core.entite.article.event.EventArticleSupprime;

public interface IArticleListener {
    /**
     * Method performArticleCree.
     * @param eventArticleCree
     * @throws ArticleException
     */
    public void performArticleCree(EventArticleCree eventArticleCree) throws ArticleException;

    /**
     * Method performArticleModifie.
     * @param eventArticleModifie
     * @throws ArticleException
     */
    public void performArticleModifie(EventArticleModifie eventArticleModifie) throws ArticleException;

    /**
     * Method performArticleSupprime.
     * @param eventArticleSupprime
     * @throws ArticleException
     */
    public void performArticleSupprime(EventArticleSupprime eventArticleSupprime) throws ArticleException;

}
