/*
 * Task result event for the automatic clean task; both constructors pass the auto clean type to
 * EventTaskResult, and the second also stores a throwable with the result and timer.
 */
package com.daldetro.commun.serveur.transfertobject.event.task;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventAutoCleanTaskResult extends EventTaskResult {

	private static final long serialVersionUID = 1L;

	public EventAutoCleanTaskResult(Object source, Result result, long timer) {
		super(source, result, timer, EventConstante.TYPE_AUTO_CLEAN_TASK_RESULT, EventConstante.DOMAIN_TASK);
	}

	public EventAutoCleanTaskResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, EventConstante.TYPE_AUTO_CLEAN_TASK_RESULT,
				EventConstante.DOMAIN_TASK);
	}

}
