/*
 * Turns the statistic rows into plain totals: each value is added to the minute row, and an hour
 * or week row becomes the sum of its lower rows.
 */
package com.daldetro.surveillant.entite.surveilleur.statistique.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

import java.util.List;

/**
 * addition
 */
public class AbstractSurveilleurStatisticSum extends AbstractSurveilleurStatistic {
    public AbstractSurveilleurStatisticSum(Class<? extends SesEventObject> supportedEvent,
            Class<? extends EventTOStatistic> savedEvent) throws SurveillantException {
        super(supportedEvent, savedEvent);
    }

    /**
     * An empty sub-list gives a value of 0 with a count of 0; otherwise the count is the number of
     * rows summed.
     */
    @Override
    protected void setCumul(EventTOStatistic eventStat, int statisticTimeType) throws SurveillantException {
        List<EventTOStatistic> listEvents = getSubEventList(eventStat, statisticTimeType);
        double sum = 0;
        for (EventTOStatistic event : listEvents) {
            sum += event.getValue();
        }
        eventStat.initValue(sum, listEvents.size());
    }

    @Override
    public void addValueToEvent(EventTOStatistic event, double value) {
        event.addValue(value);
    }
}
