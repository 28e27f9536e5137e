/*
 * Feeds every event, whatever its type, to the inherited statistic-sum handling, passing
 * EventTOEventCount as the event class.
 */
package com.daldetro.surveillant.entite.surveilleur.event.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.event.EventTOEventCount;
import com.daldetro.surveillant.entite.surveilleur.statistique.impl.AbstractSurveilleurStatisticSum;

/**
 * Surveilleur qui comptabilise tous les évenements, quel que soit leur type.
 */
public class SurveilleurAllEvent extends AbstractSurveilleurStatisticSum {

    public SurveilleurAllEvent() throws SurveillantException {
        super(null, EventTOEventCount.class);
    }

    /**
     * Always returns true, so no event is filtered out before the inherited processing.
     */
    protected boolean isEventSupported(SesEventObject event) {
        return true;
    }
}
