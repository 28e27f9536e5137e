/*
 * Task result event for command generation, reusing EventTaskResult with the command generate
 * type; choose the second constructor to attach the throwable that went with the result.
 */
package com.daldetro.commun.serveur.transfertobject.event.task;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventCommandBOGenerateTaskResult extends EventTaskResult {

	private static final long serialVersionUID = -1604525103820020380L;

	public EventCommandBOGenerateTaskResult(Object source, Result result, long timer) {
		super(source, result, timer, EventConstante.TYPE_COMMAND_BO_GENERATE, EventConstante.DOMAIN_TASK);
	}

	public EventCommandBOGenerateTaskResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, EventConstante.TYPE_COMMAND_BO_GENERATE,
				EventConstante.DOMAIN_TASK);
	}

}
