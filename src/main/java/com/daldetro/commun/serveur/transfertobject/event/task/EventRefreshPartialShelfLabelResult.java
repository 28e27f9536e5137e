package com.daldetro.commun.serveur.transfertobject.event.task;

/**
 * Task result with event type 74; throwable stays null with the three-argument constructor.
 */
public class EventRefreshPartialShelfLabelResult extends EventTaskResult {

	private static final long serialVersionUID = 1L;

	public EventRefreshPartialShelfLabelResult(Object source, Result result, long timer) {
		super(source, result, timer, 74,
				11);
	}

	public EventRefreshPartialShelfLabelResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, 74,
				11);
	}

}
