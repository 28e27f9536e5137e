/*
 * Marks a failed shutdown task as an acknowledgeable event of high gravity, forwarding the start
 * date and throwable to the shared failure base under the shutdown acknowledgement failure type.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.task.withacknowledge;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.Date;

public class EventShutdownTaskTOFailed extends AbstractEventTaskTOFailed {

	private static final long serialVersionUID = 1L;

	public EventShutdownTaskTOFailed() {
		super();
	}

	public EventShutdownTaskTOFailed(Date debut, Throwable throwable) {
		super(EventTOConstante.TYPE_TASK_ACQUITTEMENT_SHUTDOWN_FAILURE, debut, throwable);
	}

	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		return IEventTOWithAcknowledge.Gravity.HIGH;
	}
}
