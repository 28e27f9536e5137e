/*
 * Event that wraps a throwable under the server throwable type and server domain, with the same
 * exception action as the asynchronous variant.
 */
package com.daldetro.commun.serveur.transfertobject.event.exception;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventThrowable extends AbstractEventThrowable{

	private static final long serialVersionUID = 1L;

	public EventThrowable(Object source, Throwable throwable) {
		super(source, throwable, EventConstante.TYPE_SERVEUR_THROWABLE, EventConstante.DOMAIN_SERVEUR, EventConstante.ACTION_EXCEPTION);
	}

}
