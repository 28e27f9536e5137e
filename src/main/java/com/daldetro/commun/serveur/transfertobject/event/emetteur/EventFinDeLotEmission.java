package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Cet event est produit par le service d'emission lorsque le dernier ordre d'affichage du lot est émis
 */
public class EventFinDeLotEmission extends SesEventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Marks the last display order of the batch that EventDebutDeLotEmission opened.
	 */
	public EventFinDeLotEmission(final Object source) {
		super(source, EventConstante.TYPE_FIN_DE_LOT_EMISSION, EventConstante.DOMAIN_LOT_DE_MESSAGE, EventConstante.ACTION_TERMINE);
	}
}
