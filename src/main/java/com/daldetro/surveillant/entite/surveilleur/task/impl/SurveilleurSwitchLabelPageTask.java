/*
 * Monitors shelf-label page switch task results under the TYPE_SWITCH_SHELF_LABEL_TASK_RESULT
 * constant. Each event becomes an EventSwitchLabelPageTaskTO. A non-SUCCESS result also yields an
 * EventSwitchLabelPageTaskTOFailed with the task's date and throwable, which the base class adds.
 */
package com.daldetro.surveillant.entite.surveilleur.task.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result.EventSwitchLabelPageTaskTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge.AbstractEventTaskTOFailed;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge.EventSwitchLabelPageTaskTOFailed;
import com.daldetro.commun.serveur.transfertobject.event.task.EventSwitchLabelPageTaskResult;
import com.daldetro.commun.serveur.transfertobject.event.task.EventTaskResult;

import java.util.Date;

public class SurveilleurSwitchLabelPageTask extends AbstractSurveilleurTask {

	public SurveilleurSwitchLabelPageTask() {
		// The type constant is TYPE_SWITCH_SHELF_LABEL_TASK_RESULT, although the class and TO
		// names speak of label pages.
		super(EventConstante.TYPE_SWITCH_SHELF_LABEL_TASK_RESULT);
	}

	@Override
	protected EventTOWithText convertEventTO(SesEventObject event) {
		// An event of any other class than EventSwitchLabelPageTaskResult makes this cast throw
		// ClassCastException.
		final EventSwitchLabelPageTaskResult eventSwitchLabelPageTaskResult = (EventSwitchLabelPageTaskResult)event;
		return new EventSwitchLabelPageTaskTO(eventSwitchLabelPageTaskResult);
	}

	@Override
	protected AbstractEventTaskTOFailed getEventTOFailed(EventTaskResult event) {
		// The event's date value is wrapped in a new Date before it reaches the failure object,
		// together with the event's throwable.
		return new EventSwitchLabelPageTaskTOFailed(new Date(event.getDate()), event.getThrowable());
	}

}
