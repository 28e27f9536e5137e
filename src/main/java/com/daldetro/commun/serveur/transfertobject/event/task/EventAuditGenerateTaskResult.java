/*
 * Task result event for audit generation; both constructors pass the audit generate type and the
 * task domain to EventTaskResult, and the second also records a throwable.
 */
package com.daldetro.commun.serveur.transfertobject.event.task;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventAuditGenerateTaskResult extends EventTaskResult {

	private static final long serialVersionUID = 1L;

	public EventAuditGenerateTaskResult(Object source, Result result, long timer) {
		super(source, result, timer, EventConstante.TYPE_AUDIT_GENERATE, EventConstante.DOMAIN_TASK);
	}

	public EventAuditGenerateTaskResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, EventConstante.TYPE_AUDIT_GENERATE,
				EventConstante.DOMAIN_TASK);
	}

}
