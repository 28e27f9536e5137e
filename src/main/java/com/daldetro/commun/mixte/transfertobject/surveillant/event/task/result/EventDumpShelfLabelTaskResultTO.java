/*
 * Reports a shelf-label dump task result. The dump file path is appended after the three standard
 * task texts, so it lands at index 3, where getFilePath reads it.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.task.result;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.serveur.transfertobject.event.task.EventDumpShelfLabelTaskResult;

public class EventDumpShelfLabelTaskResultTO extends EventTaskTO {

	private static final long serialVersionUID = 1L;

	public EventDumpShelfLabelTaskResultTO() {
		super();
	}

	public EventDumpShelfLabelTaskResultTO(EventDumpShelfLabelTaskResult event) {
		// Defaults the path to the one recorded on the event, while the two-argument form lets a
		// caller pass another.
		this(event, event.getFilePath());
	}

	public EventDumpShelfLabelTaskResultTO(EventDumpShelfLabelTaskResult event, String filePath) {
		super(EventTOConstante.TYPE_DUMP_SHELF_LABEL_TASK_RESULT, EventTOConstante.DOMAIN_TASK, event, filePath);
	}

	public String getFilePath() {
		return this.getText(3);
	}
}
