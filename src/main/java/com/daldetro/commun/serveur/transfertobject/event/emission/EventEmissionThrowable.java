/*
 * Failure event for the emitter, typed TYPE_EMISSION_FAILURE in domain DOMAIN_EMETTEUR, carrying
 * the Throwable involved. Like EventEmissionModuleSynchronizing, it passes no action code to the
 * super constructor.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventEmissionThrowable extends SesEventObject {
	
	private static final long serialVersionUID = -3423793812589237064L;
	
	private final Throwable throwable;

	/* Contructor */
	public EventEmissionThrowable(Object source, Throwable throwable) {
		super(source, EventConstante.TYPE_EMISSION_FAILURE, EventConstante.DOMAIN_EMETTEUR);
		this.throwable = throwable;
	}

	/* Accessors */
	public Throwable getThrowable() {
		return throwable;
	}
	
}
