/*
 * Reports a shutdown task result by passing the source task event to the generic task transfer
 * object, under the shutdown result type and the task domain, with no extra texts.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.serveur.transfertobject.event.task.EventShutdownTaskResult;

public class EventShutdownTaskResultTO extends EventTaskTO {

	private static final long serialVersionUID = 1L;

	public EventShutdownTaskResultTO() {
		super();
	}

	public EventShutdownTaskResultTO(EventShutdownTaskResult event) {
		super(EventTOConstante.TYPE_SHUTDOWN_TASK_RESULT, EventTOConstante.DOMAIN_TASK, event);
	}
}
