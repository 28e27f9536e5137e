package com.daldetro.commun.serveur.transfertobject.event.task;

/**
 * Task result with event type 56; throwable stays null with the three-argument constructor.
 */
public class EventDayRepeatTaskResult extends EventTaskResult {

	private static final long serialVersionUID = 1L;

	public EventDayRepeatTaskResult(Object source, Result result, long timer) {
		super(source, result, timer, 56, 11);
	}

	public EventDayRepeatTaskResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, 56, 11);
	}

}
