/*
 * Marks a failed auto-clean task as an acknowledgeable event of high gravity, forwarding the start
 * date and throwable to the shared failure base under the auto-clean failure type.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.Date;

public class EventAutoCleanTaskTOFailed extends AbstractEventTaskTOFailed {

	private static final long serialVersionUID = 1L;

	public EventAutoCleanTaskTOFailed() {
		super();
	}

	public EventAutoCleanTaskTOFailed(Date debut, Throwable throwable) {
		super(EventTOConstante.TYPE_AUTO_CLEAN_TASK_FAILURE, debut, throwable);
	}

	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		return IEventTOWithAcknowledge.Gravity.HIGH;
	}
}
