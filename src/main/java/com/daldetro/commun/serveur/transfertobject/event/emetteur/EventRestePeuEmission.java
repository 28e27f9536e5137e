package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Cet event est produit par le service d'emission lorsqu'il reste peu d'emissions
 */
public class EventRestePeuEmission extends SesEventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries no data; listeners learn only that few emissions remain, not how many.
	 */
	public EventRestePeuEmission(final Object source) {
		super(source, EventConstante.TYPE_RESTE_PEU_EMISSION, EventConstante.DOMAIN_LOT_DE_MESSAGE, 15);
	}
}
