/*
 * Reports an auto-clean task result by handing the task event to the generic task transfer object,
 * under the auto-clean result type and the task domain, with no extra texts.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.serveur.transfertobject.event.task.EventAutoCleanTaskResult;

public class EventAutoCleanTaskResultTO extends EventTaskTO {

	private static final long serialVersionUID = 1L;

	public EventAutoCleanTaskResultTO() {
		super();
	}

	public EventAutoCleanTaskResultTO(EventAutoCleanTaskResult event) {
		super(EventTOConstante.TYPE_AUTO_CLEAN_TASK_RESULT, EventTOConstante.DOMAIN_TASK, event);
	}
}
