package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;

/**
 * Emission event built with type 25 and action 11 around the given EmissionTO.
 */
public class EventEmissionPlusEnAttente extends AbstractEventEmission {

	private static final long serialVersionUID = -1449520477115101390L;

	public EventEmissionPlusEnAttente(Object source, EmissionTO emission) {
		super(source, 25, 11, emission);
	}	
	
}
