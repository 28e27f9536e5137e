package com.daldetro.commun.mixte.service.lotarticle;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleBatch;

public interface INonAuthentifieLotArticleDelegate 
{

    /**
     * Renvoi le lot d'article en cour d'impression
     * @exception LotArticleException exception applicative 
     */
    public abstract ArticleBatch donneLotArticleEnImpression() throws LotArticleException, SesTechnicalException;
}
