/*
 * Task result event for the day repeat emission activation task; both constructors hand the same
 * type and task domain to EventTaskResult, the second adding a throwable.
 */
package com.daldetro.commun.serveur.transfertobject.event.task;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventDayRepeatTaskResult extends EventTaskResult {

	private static final long serialVersionUID = 1L;

	public EventDayRepeatTaskResult(Object source, Result result, long timer) {
		super(source, result, timer, EventConstante.TYPE_ACTIVER_EMISSION_DAY_REPEAT_TASK_RESULT, EventConstante.DOMAIN_TASK);
	}

	public EventDayRepeatTaskResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, EventConstante.TYPE_ACTIVER_EMISSION_DAY_REPEAT_TASK_RESULT, EventConstante.DOMAIN_TASK);
	}

}
