/*
 * Event with no payload, typed TYPE_EMISSION_PERDUE in domain DOMAIN_EMISSION_PERSISTENCE with
 * action ACTION_PROBLEME_FONCTIONNEMENT. It shares domain and action with
 * EventEmissionDefaillancePersistence, so the type code tells the two apart.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventEmissionPerdue extends SesEventObject {

	/** serialVersionUID. */
	private static final long serialVersionUID = -2969844037227581594L;
	
	public EventEmissionPerdue(Object source) {
		super(source, EventConstante.TYPE_EMISSION_PERDUE, EventConstante.DOMAIN_EMISSION_PERSISTENCE, EventConstante.ACTION_PROBLEME_FONCTIONNEMENT);
	}	
}
