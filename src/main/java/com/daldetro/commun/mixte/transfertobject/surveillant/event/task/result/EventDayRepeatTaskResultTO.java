/*
 * Reports a day-repeat task result by passing the source task event to the generic task transfer
 * object, under the day-repeat result type and the task domain, with no extra texts.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.serveur.transfertobject.event.task.EventDayRepeatTaskResult;

public class EventDayRepeatTaskResultTO extends EventTaskTO {

	private static final long serialVersionUID = 1L;

	public EventDayRepeatTaskResultTO() {
		super();
	}

	public EventDayRepeatTaskResultTO(EventDayRepeatTaskResult event) {
		super(EventTOConstante.TYPE_ACTIVER_EMISSION_DAY_REPEAT_TASK_RESULT, EventTOConstante.DOMAIN_TASK, event);
	}
}
