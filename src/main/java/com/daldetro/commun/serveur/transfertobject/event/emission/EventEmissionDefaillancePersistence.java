/*
 * Event for a failure of emission persistence, typed TYPE_EMISSION_DEFAILLANCE_PERSISTENCE in
 * domain DOMAIN_EMISSION_PERSISTENCE with action ACTION_PROBLEME_FONCTIONNEMENT, with an optional
 * URI path.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.net.URI;

public class EventEmissionDefaillancePersistence extends SesEventObject {

	/** serialVersionUID. */
	private static final long serialVersionUID = -2969844037227581594L;
	
	/**
	 * Stays null after the one-argument constructor until setChemin is called; it is the only
	 * field here that can change after construction.
	 */
	private URI chemin;
	
	public EventEmissionDefaillancePersistence(Object source) {
		super(source, EventConstante.TYPE_EMISSION_DEFAILLANCE_PERSISTENCE, EventConstante.DOMAIN_EMISSION_PERSISTENCE, EventConstante.ACTION_PROBLEME_FONCTIONNEMENT);
	}
	
	public EventEmissionDefaillancePersistence(Object source, URI chemin) {
		this(source);
		this.chemin = chemin;
	}
	
	public URI getChemin() {
		return chemin;
	}
	
	public void setChemin(URI chemin) {
		this.chemin = chemin;
	}	
}
