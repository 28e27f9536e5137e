/*
 * Emission event typed TYPE_NOUVELLE_EMISSION_EN_ATTENTE with action ACTION_DEBUTE;
 * AbstractEventEmission supplies the domain and stores the emission.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventEmissionPasseEnAttente extends AbstractEventEmission {

	private static final long serialVersionUID = 278082157265739070L;
	
	public EventEmissionPasseEnAttente(Object source, EmissionTO emission) {
		super(source, EventConstante.TYPE_NOUVELLE_EMISSION_EN_ATTENTE, EventConstante.ACTION_DEBUTE, emission);
	}
}
