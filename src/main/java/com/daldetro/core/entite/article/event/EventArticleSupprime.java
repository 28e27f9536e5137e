/*
 * Event carrying a deleted Article. The public constructor delegates to the protected one, so the
 * fixed codes given to SesEventObject are set in one place before the article is stored. The
 * article is kept as given, and null is accepted.
 */
package com.daldetro.core.entite.article.event;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventArticleSupprime extends SesEventObject {

    private static final long serialVersionUID = 1L;

    private Article articleSupprime;

    protected EventArticleSupprime(Object source) {
        super(source, 6, 3, 5);
    }

    /**
     * Creates a new EventArticleSupprime object.
     *
     * @param source source de l'evenement
     * @param article article supprime
     */
    public EventArticleSupprime(Object source, Article article) {
        this(source);

        this.articleSupprime = article;
    }

        public Article getArticleSupprime() {
        return articleSupprime;
    }

        public void setArticleSupprime(Article articleSupprime) {
        this.articleSupprime = articleSupprime;
    }
}
