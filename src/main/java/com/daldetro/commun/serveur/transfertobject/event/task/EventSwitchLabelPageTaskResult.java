package com.daldetro.commun.serveur.transfertobject.event.task;

/**
 * Task result with event type 57; throwable stays null with the three-argument constructor.
 */
public class EventSwitchLabelPageTaskResult extends EventTaskResult {

	private static final long serialVersionUID = 1L;

	public EventSwitchLabelPageTaskResult(Object source, Result result, long timer) {
		super(source, result, timer, 57, 11);
	}

	public EventSwitchLabelPageTaskResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, 57,
				11);
	}

}
