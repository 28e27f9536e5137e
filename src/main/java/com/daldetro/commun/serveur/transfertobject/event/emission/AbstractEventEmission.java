/*
 * Base event for an emission bound for a label: subclasses choose the type and action, the domain
 * is fixed here to DOMAIN_EMISSION_VERS_UNE_ETIQUETTE, and the emission transfer object is kept
 * for listeners.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public abstract class AbstractEventEmission extends SesEventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Set once by the constructor and never checked for null; getEmissionTO returns this same
	 * reference.
	 */
	private final EmissionTO emission;
	
	public AbstractEventEmission(Object source, int eventType, int action, EmissionTO emission) {
		super(source, eventType, EventConstante.DOMAIN_EMISSION_VERS_UNE_ETIQUETTE, action);
		this.emission = emission;
	}

	public EmissionTO getEmissionTO() {
		return emission;
	}
}
