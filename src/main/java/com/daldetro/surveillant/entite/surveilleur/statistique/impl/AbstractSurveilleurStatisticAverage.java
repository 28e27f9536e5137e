/*
 * Turns the statistic rows into averages. Each value added to a minute updates a running mean
 * together with its element count. A rollup rebuilds a row's value as a time-weighted mean of its
 * lower rows. Gaps between lower rows are filled with the last known value, starting from the row
 * just before the period, and the time left after the last row is filled with that row's value.
 */
package com.daldetro.surveillant.entite.surveilleur.statistique.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;

import java.util.Date;
import java.util.List;

public class AbstractSurveilleurStatisticAverage extends AbstractSurveilleurStatistic {
    public AbstractSurveilleurStatisticAverage(Class<? extends SesEventObject> supportedEvent,
                                               Class<? extends EventTOStatistic> savedEvent) throws SurveillantException {
        super(supportedEvent, savedEvent);
    }

    /**
     * Running mean: with value 4 over 3 elements, adding 8 gives (4*3+8)/4 = 5 with a count of 4.
     */
    @Override
    protected void addValueToEvent(EventTOStatistic event, double value) {
        int elementCount = event.getElementCount();
        event.initValue((event.getValue() * elementCount + value) / (double) (elementCount + 1), elementCount + 1);
    }

    /**
     * An empty sub-list raises IllegalStateException, because the gap filling below needs at least
     * one row.
     */
    @Override
    protected void setCumul(EventTOStatistic eventStat, int statisticTimeType) throws SurveillantException {
        List<EventTOStatistic> listEvents = getSubEventList(eventStat, statisticTimeType);
        if (listEvents.isEmpty()) {
            throw new IllegalStateException(
                    "sub event list of sub must not be empty. parameter supportedType 2: " + statisticTimeType + ", eventStat: "
                            + eventStat);
        }
        long diffBetweenEvent;
        double factor;
        int action;
        // Hour rows feed a week: one-hour steps and 1/168 for the 24*7 hours in a week. Any other
        // action is treated as minutes feeding an hour: one-minute steps and 1/60.
        switch (statisticTimeType) {
            case EventTOConstante.ACTION_STATISTIQUE_HEURE:
                diffBetweenEvent = 60 * 60 * 1000L;
                factor = 1D / (24 * 7);
                action = EventTOConstante.ACTION_STATISTIQUE_HEURE;
                break;
            default:
                diffBetweenEvent = 60 * 1000L;
                factor = 1D / 60;
                action = EventTOConstante.ACTION_STATISTIQUE_MINUTE;
                break;
        }
        // The row ending at or before the period start carries its value into the first gap;
        // without one, the first sub-row stands in and the gap is measured from the period start.
        EventTOStatistic previousEvent = getPreviousEvent(eventStat.getDebut(), action);
        long previousEndDate;
        if (null == previousEvent) {
            previousEvent = listEvents.get(0);
            previousEndDate = eventStat.getDebut().getTime();
        }
        else {
            // la date de départ de la période peut être postérieur à la date de fin de l'event d'avant
            previousEndDate = Math.max(previousEvent.getFin().getTime(), eventStat.getDebut().getTime());
        }
        double previousEventValue = previousEvent.getValue();
        double sum = 0;
        for (EventTOStatistic event : listEvents) {
            long datePrev = previousEndDate;
            // Each whole step of the gap adds the previous value once; for example, a 180 000 ms
            // gap between minute rows with previous value 2 adds 2 * 3 = 6.
            long diffBetweenPrevAndActual = (event.getDebut().getTime() - datePrev);
            if (diffBetweenPrevAndActual > 0) {
                long countOfValuesWithoutEvent = diffBetweenPrevAndActual / diffBetweenEvent;
                sum += previousEventValue * countOfValuesWithoutEvent;
            }
            sum += event.getValue();
            previousEvent = event;
            previousEventValue = previousEvent.getValue();
            previousEndDate = previousEvent.getFin().getTime();
        }
        // dernier event : la dernière période peut être incomplète, on complète jusqu'à la fin de la période
        EventTOStatistic lastEvent = listEvents.get(listEvents.size() - 1);
        // The tail is weighted by a fractional number of steps: a last minute row of value 4
        // ending 30 minutes before the hour ends adds 4 * 30 = 120.
        long finDeLaPeriode = eventStat.getFin().getTime() - lastEvent.getFin().getTime();
        sum += lastEvent.getValue() * ((double) finDeLaPeriode / diffBetweenEvent);
        // The step sum times the factor is the mean per step, and the stored count is the number
        // of sub-rows actually found.
        double value = sum * factor;
        eventStat.initValue(value, listEvents.size());
    }

    /**
     * Newest row of the given action whose end is at or before begin, sorted descending by end
     * with a limit of one; null when there is none.
     */
    private EventTOStatistic getPreviousEvent(Date begin, int action) throws SurveillantException {
        EventRequest request = new EventRequest();
        request.setEventType(eventTOType);
        request.setAction(action);
        request.setDescTimeFin(true);
        request.setLimit(1);
        request.setComparaisonEnd(EventRequest.Comparaison.LE);
        request.setEnd(begin);
        List<EventTOStatistic> listEvents = getSurveillantMgr().getEvents(request).list();
        if (listEvents.isEmpty()) {
            return null;
        }
        return listEvents.get(0);
    }
}
