/*
 * A statistic-average watcher tied to article-modification events. It passes the event class and
 * its count transfer-object class to AbstractSurveilleurStatisticAverage, which supplies all
 * behavior.
 */
package com.daldetro.surveillant.entite.surveilleur.article.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.article.EventTOArticleModifieCount;
import com.daldetro.core.entite.article.event.EventArticleModifie;
import com.daldetro.surveillant.entite.surveilleur.statistique.impl.AbstractSurveilleurStatisticAverage;

/**
 * Gimes number of article modifies.
 */
public class SurveilleurArticleModifie extends AbstractSurveilleurStatisticAverage {

    /**
     * The base constructor receives both classes and may throw SurveillantException.
     */
    public SurveilleurArticleModifie() throws SurveillantException {
        super(EventArticleModifie.class, EventTOArticleModifieCount.class);
    }

}
