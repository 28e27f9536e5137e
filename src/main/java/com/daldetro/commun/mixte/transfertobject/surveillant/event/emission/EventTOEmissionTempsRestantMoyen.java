/*
 * Statistic event for the average remaining emission time in the emitter domain. The int
 * constructor forwards its action value to EventTOStatistic, and the no-argument constructor
 * passes none.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.emission;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

public class EventTOEmissionTempsRestantMoyen extends EventTOStatistic{

	public EventTOEmissionTempsRestantMoyen (){
		super(EventTOConstante.TYPE_EMISSION_TEMPS_RESTANT_MOYEN, EventTOConstante.DOMAIN_EMETTEUR);
	}

	public EventTOEmissionTempsRestantMoyen (int action){
		super(EventTOConstante.TYPE_EMISSION_TEMPS_RESTANT_MOYEN, EventTOConstante.DOMAIN_EMETTEUR, action);
	}

}
