/*
 * Value event carrying a remaining time, typed TYPE_EMISSION_TEMPS_RESTANT in domain
 * DOMAIN_EMETTEUR with action ACTION_VALUE.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventEmissionTempsRestant extends SesEventObject {

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 when the event is built through the protected constructor alone.
	 */
	private long tempsRestant;
	
	protected EventEmissionTempsRestant(Object source) {
		super(source, EventConstante.TYPE_EMISSION_TEMPS_RESTANT, EventConstante.DOMAIN_EMETTEUR, EventConstante.ACTION_VALUE);
	}
	
	public EventEmissionTempsRestant(Object source, long tempsRestant) {
		this(source);
		this.setTempsRestant(tempsRestant);
	}

	public long getTempsRestant() {
		return tempsRestant;
	}

	/**
	 * Final, so the public constructor's call to it cannot be redirected to a subclass override
	 * before that subclass is initialised.
	 */
	public final void setTempsRestant(long tempsRestant) {
		this.tempsRestant = tempsRestant;
	}	
}
