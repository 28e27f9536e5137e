/*
 * Task result event for the shutdown task; both constructors pass the shutdown type and task
 * domain to EventTaskResult, the second one adding a throwable.
 */
package com.daldetro.commun.serveur.transfertobject.event.task;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventShutdownTaskResult extends EventTaskResult {

	private static final long serialVersionUID = 1L;

	public EventShutdownTaskResult(Object source, Result result, long timer) {
		super(source, result, timer, EventConstante.TYPE_SHUTDOWN_TASK_RESULT, EventConstante.DOMAIN_TASK);
	}

	public EventShutdownTaskResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, EventConstante.TYPE_SHUTDOWN_TASK_RESULT, EventConstante.DOMAIN_TASK);
	}

}
