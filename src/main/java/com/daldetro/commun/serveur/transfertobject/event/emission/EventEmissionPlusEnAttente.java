/*
 * Emission event typed TYPE_EMISSION_PLUS_EN_ATTENTE with action ACTION_TERMINE, matching the
 * ACTION_DEBUTE of EventEmissionPasseEnAttente; AbstractEventEmission supplies the domain and
 * holds the emission.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventEmissionPlusEnAttente extends AbstractEventEmission {

	private static final long serialVersionUID = -1449520477115101390L;

	public EventEmissionPlusEnAttente(Object source, EmissionTO emission) {
		super(source, EventConstante.TYPE_EMISSION_PLUS_EN_ATTENTE, EventConstante.ACTION_TERMINE, emission);
	}	
	
}
