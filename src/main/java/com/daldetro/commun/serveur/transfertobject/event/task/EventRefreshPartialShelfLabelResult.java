/*
 * Task result event for a partial refresh of shelf labels, built on EventTaskResult; the second
 * constructor also keeps the throwable that went with the outcome.
 */
package com.daldetro.commun.serveur.transfertobject.event.task;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventRefreshPartialShelfLabelResult extends EventTaskResult {

	private static final long serialVersionUID = 1L;

	public EventRefreshPartialShelfLabelResult(Object source, Result result, long timer) {
		super(source, result, timer, EventConstante.TYPE_REFRESH_PARTIAL_ALL_ETIQUETTE,
				EventConstante.DOMAIN_TASK);
	}

	public EventRefreshPartialShelfLabelResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, EventConstante.TYPE_REFRESH_PARTIAL_ALL_ETIQUETTE,
				EventConstante.DOMAIN_TASK);
	}

}
