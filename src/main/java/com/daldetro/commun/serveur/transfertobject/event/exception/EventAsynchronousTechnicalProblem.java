/*
 * Event that wraps a throwable under the asynchronous technical problem type, the exception domain
 * and the exception action; only the source and the throwable vary.
 */
package com.daldetro.commun.serveur.transfertobject.event.exception;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventAsynchronousTechnicalProblem extends AbstractEventThrowable{

	private static final long serialVersionUID = 1L;

	public EventAsynchronousTechnicalProblem(Object source, Throwable throwable) {
		super(source, throwable, EventConstante.TYPE_ASYNC_TECHNICAL_PROBLEM, EventConstante.DOMAIN_EXCEPTION, EventConstante.ACTION_EXCEPTION);
	}

}
