/*
 * A statistic-average watcher tied to article-deletion events. It passes the event class and its
 * count transfer-object class to AbstractSurveilleurStatisticAverage, which supplies all behavior.
 */
package com.daldetro.surveillant.entite.surveilleur.article.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.article.EventTOArticleSupprimeCount;
import com.daldetro.core.entite.article.event.EventArticleSupprime;
import com.daldetro.surveillant.entite.surveilleur.statistique.impl.AbstractSurveilleurStatisticAverage;

/**
 * Gimes number of article supprime.
 */
public class SurveilleurArticleSupprime extends AbstractSurveilleurStatisticAverage {

    /**
     * The base constructor receives both classes and may throw SurveillantException.
     */
    public SurveilleurArticleSupprime() throws SurveillantException {
        super(EventArticleSupprime.class, EventTOArticleSupprimeCount.class);
    }

}
