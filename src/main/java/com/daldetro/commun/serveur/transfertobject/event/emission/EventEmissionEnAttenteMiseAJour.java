/*
 * Emission event typed TYPE_EMISSION_EN_ATTENTE_MISE_A_JOUR with action ACTION_REALISE;
 * AbstractEventEmission sets the domain and holds the emission transfer object.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventEmissionEnAttenteMiseAJour extends AbstractEventEmission {

	private static final long serialVersionUID = 2702714211894692232L;

	public EventEmissionEnAttenteMiseAJour(Object source, EmissionTO emission) {
		super(source, EventConstante.TYPE_EMISSION_EN_ATTENTE_MISE_A_JOUR, EventConstante.ACTION_REALISE, emission);
	}	
	
}
