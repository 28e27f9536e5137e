package com.daldetro.commun.serveur.transfertobject.event.exception;

/**
 * Event with fixed codes 47, 16, 2; the throwable is required only by the constructor signature
 * and is stored as given, null included.
 */
public class EventAsynchronousTechnicalProblem extends AbstractEventThrowable{

	private static final long serialVersionUID = 1L;

	public EventAsynchronousTechnicalProblem(Object source, Throwable throwable) {
		super(source, throwable, 47, 16, 2);
	}

}
