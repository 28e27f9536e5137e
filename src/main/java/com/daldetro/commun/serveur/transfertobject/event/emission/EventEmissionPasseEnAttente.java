package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;

/**
 * Emission event built with type 21 and action 10 around the given EmissionTO.
 */
public class EventEmissionPasseEnAttente extends AbstractEventEmission {

	private static final long serialVersionUID = 278082157265739070L;
	
	public EventEmissionPasseEnAttente(Object source, EmissionTO emission) {
		super(source, 21, 10, emission);
	}
}
