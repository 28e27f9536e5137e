package com.daldetro.core.entite.article.event;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Event carrying the created article. The article is stored as given, possibly null.
 */
public class EventArticleCree extends SesEventObject {

    private static final long serialVersionUID = 1L;

    private Article articleCree;

    /**
     * Creates a new EventArticleCree object.
     *
     * @param source source de l'evenement
     * @param article article cree
     */
    public EventArticleCree(Object source, Article article) {
        super(source, 4, 3, 3);
        this.articleCree = article;
    }

    /**
     * Returns the created article.
     *
     * @return article cree, possibly null
     */
    public Article getArticleCree() {
        return articleCree;
    }
}
