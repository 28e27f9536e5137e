/*
 * Marks a failed shelf-label page switch task as an acknowledgeable event of high gravity,
 * forwarding the start date and throwable to the shared failure base under the switch failure
 * type.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.Date;

public class EventSwitchLabelPageTaskTOFailed extends AbstractEventTaskTOFailed {

	private static final long serialVersionUID = 1L;

	public EventSwitchLabelPageTaskTOFailed() {
		super();
	}

	public EventSwitchLabelPageTaskTOFailed(Date debut, Throwable throwable) {
		super(EventTOConstante.TYPE_SWITCH_SHELF_LABEL_FAILURE, debut, throwable);
	}

	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		return IEventTOWithAcknowledge.Gravity.HIGH;
	}
}
