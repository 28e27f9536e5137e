/*
 * Reports a shelf-label page switch task result by passing the source task event to the generic
 * task transfer object, under the switch result type and the task domain, with no extra texts.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.serveur.transfertobject.event.task.EventSwitchLabelPageTaskResult;

public class EventSwitchLabelPageTaskTO extends EventTaskTO {

	private static final long serialVersionUID = 1L;

	public EventSwitchLabelPageTaskTO() {
		super();
	}

	public EventSwitchLabelPageTaskTO(EventSwitchLabelPageTaskResult event) {
		super(EventTOConstante.TYPE_SWITCH_SHELF_LABEL_TASK_RESULT, EventTOConstante.DOMAIN_TASK, event);
	}
}
