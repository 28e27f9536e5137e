/*
 * Value event carrying the remaining emission time, with the remaining-time type, the emitter
 * domain and the value action. Its only constructor requires a source EventEmissionTempsRestant
 * and copies that value once.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.emission;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOLong;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionTempsRestant;

/**
 * <code>EventTOEmissionTempsRestant</code> représente le temps restant de l'émission.
 * 
 *
 */
public class EventTOEmissionTempsRestant
extends EventTOLong {

	public EventTOEmissionTempsRestant(EventEmissionTempsRestant event){
		super(EventTOConstante.TYPE_EMISSION_TEMPS_RESTANT,EventTOConstante.DOMAIN_EMETTEUR,EventTOConstante.ACTION_VALUE);
		// The value is read once here; later changes to the source event do not reach this object.
		this.setValue(event.getTempsRestant());
	}


}
