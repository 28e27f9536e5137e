/*
 * Marks a failed day-repeat task as an acknowledgeable event of fatal gravity, forwarding the
 * start date and throwable to the shared failure base under the day-repeat failure type.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.Date;

public class EventDayRepeatTaskTOFailed extends AbstractEventTaskTOFailed {

	private static final long serialVersionUID = 1L;

	public EventDayRepeatTaskTOFailed() {
		super();
	}

	public EventDayRepeatTaskTOFailed(Date debut, Throwable throwable) {
		super(EventTOConstante.TYPE_ACTIVER_EMISSION_DAY_REPEAT_FAILURE, debut, throwable);
	}

	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		return IEventTOWithAcknowledge.Gravity.FATAL;
	}
}
