/*
 * Task result event for switching the shelf label page, built on EventTaskResult with its own
 * type; the second constructor also stores a throwable.
 */
package com.daldetro.commun.serveur.transfertobject.event.task;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventSwitchLabelPageTaskResult extends EventTaskResult {

	private static final long serialVersionUID = 1L;

	public EventSwitchLabelPageTaskResult(Object source, Result result, long timer) {
		super(source, result, timer, EventConstante.TYPE_SWITCH_SHELF_LABEL_TASK_RESULT, EventConstante.DOMAIN_TASK);
	}

	public EventSwitchLabelPageTaskResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, EventConstante.TYPE_SWITCH_SHELF_LABEL_TASK_RESULT,
				EventConstante.DOMAIN_TASK);
	}

}
