package com.daldetro.commun.serveur.transfertobject.event.task;

/**
 * Task result with event type 36; throwable stays null with the three-argument constructor.
 */
public class EventShutdownTaskResult extends EventTaskResult {

	private static final long serialVersionUID = 1L;

	public EventShutdownTaskResult(Object source, Result result, long timer) {
		super(source, result, timer, 36, 11);
	}

	public EventShutdownTaskResult(Object source, Result result, long timer, Throwable throwable) {
		super(source, result, timer, throwable, 36, 11);
	}

}
