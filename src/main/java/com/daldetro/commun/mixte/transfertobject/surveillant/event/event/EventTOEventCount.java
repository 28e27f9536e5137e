/*
 * Statistic event carrying a count of events, typed TYPE_EVENT_COUNT in DOMAIN_EVENT; the second
 * constructor forwards an extra action code to EventTOStatistic.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.event;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

/**
 * EventTO portant le nombre d'évennements.
 */
public class EventTOEventCount extends EventTOStatistic {

	private static final long serialVersionUID = 1L;

	public EventTOEventCount() {

		super(EventTOConstante.TYPE_EVENT_COUNT, EventTOConstante.DOMAIN_EVENT);
	}

	public EventTOEventCount(int action) {

		super(EventTOConstante.TYPE_EVENT_COUNT, EventTOConstante.DOMAIN_EVENT, action);
	}

}
