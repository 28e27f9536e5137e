package com.daldetro.commun.serveur.transfertobject.event.task;

/**
 * Task result with event type 55; throwable stays null with the three-argument constructor.
 */
public class EventAutoCleanTaskResult extends EventTaskResult {

	private static final long serialVersionUID = 1L;

	public EventAutoCleanTaskResult(Object source, Result result, long timer) {
		super(source, result, timer, 55, 11);
	}

	public EventAutoCleanTaskResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, 55,
				11);
	}

}
