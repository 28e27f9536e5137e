package com.daldetro.commun.mixte.transfertobject.surveillant.event.emission;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOStatistic;

/**
 * Both constructors pass the same leading pair, so change them together.
 */
public class EventTOEmissionTempsRestantMoyen extends EventTOStatistic{

	public EventTOEmissionTempsRestantMoyen (){
		super(12, 2);
	}

	public EventTOEmissionTempsRestantMoyen (int action){
		super(12, 2, action);
	}

}
