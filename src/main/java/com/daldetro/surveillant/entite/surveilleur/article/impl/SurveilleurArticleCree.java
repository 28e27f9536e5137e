/*
 * A statistic-average watcher tied to article-creation events. It passes the event class and its
 * count transfer-object class to AbstractSurveilleurStatisticAverage, which does all the work.
 */
package com.daldetro.surveillant.entite.surveilleur.article.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.article.EventTOArticleCreeCount;
import com.daldetro.core.entite.article.event.EventArticleCree;
import com.daldetro.surveillant.entite.surveilleur.statistique.impl.AbstractSurveilleurStatisticAverage;

/**
 * Gimes number of article created.
 */
public class SurveilleurArticleCree extends AbstractSurveilleurStatisticAverage {

    /**
     * The base constructor receives both classes and may throw SurveillantException.
     */
    public SurveilleurArticleCree() throws SurveillantException {
        super(EventArticleCree.class, EventTOArticleCreeCount.class);
    }

}
