/*
 * Event object that carries one AbstractEmission along with its source. It passes fixed type,
 * sub-type and category codes to SesEventObject.
 */
package com.daldetro.emission.entite.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.emission.entite.bean.AbstractEmission;

public class EventEtiquetteEmission extends SesEventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Set once in the constructor and returned as is by getEmission.
	 */
	private final AbstractEmission emission;

	public EventEtiquetteEmission(Object source, AbstractEmission emission) {
		// type, sous-type et categorie de l'evenement
		super(source, 91
				, 4
				, 12);
		this.emission = emission;
	}

	public AbstractEmission getEmission() {
		return emission;
	}
}
