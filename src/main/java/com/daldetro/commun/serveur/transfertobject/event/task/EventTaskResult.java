/*
 * Base task result event holding an outcome, a long timer value and an optional throwable, all
 * mutable through setters. Subclasses supply the event type and choose between the constructor
 * with or without a throwable; both fix the task result action.
 */
package com.daldetro.commun.serveur.transfertobject.event.task;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventTaskResult extends SesEventObject {


	private static final long serialVersionUID = 1L;

	public enum Result{
	   SUCCESS,
	   FAILED,
	   ERROR
	}

	private Result    result;
	private Throwable throwable;
	/**
	 * Kept exactly as passed; nothing here checks its sign or unit.
	 */
	private long      timer;

	/**
	 * Result and timer are stored as given, null result included; throwable stays null unless the
	 * other constructor or setThrowable sets it.
	 */
	public EventTaskResult(Object source, Result result, long timer, int eventType , int domain) {
	   super(source, eventType, EventConstante.DOMAIN_TASK, EventConstante.ACTION_TASK_RESULT);
		this.result = result;
		this.timer = timer;
	}
	
	/**
	 * Chains to the constructor above, so the throwable is assigned last; every subclass
	 * constructor that takes a Throwable arrives here.
	 */
	public EventTaskResult(Object source, Result result, long timer, Throwable throwable, int eventType , int domain) {
	   this(source, result, timer, eventType, domain);
	   this.throwable = throwable;
	}

	public Result getResult() {
		return result;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public long getTimer() {
		return timer;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public void setTimer(long timer) {
		this.timer = timer;
	}

}
