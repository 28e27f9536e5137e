/*
 * Event typed TYPE_EMISSION_MODULE_RESYNCHRONISING in domain DOMAIN_SERVEUR; it calls the
 * three-argument super constructor, so no action code is passed.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventEmissionModuleSynchronizing extends SesEventObject {
	
	private static final long serialVersionUID = 1L;

	/* Contructor */
	public EventEmissionModuleSynchronizing(Object source) {
		super(source, EventConstante.TYPE_EMISSION_MODULE_RESYNCHRONISING, EventConstante.DOMAIN_SERVEUR);
	}

}
