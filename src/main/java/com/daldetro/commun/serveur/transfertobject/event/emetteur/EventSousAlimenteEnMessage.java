package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * cet evement est envoyé lorsque l'emetteur n'est pas assez alimenté en messages
 */
public class EventSousAlimenteEnMessage extends SesEventObject {

	private static final long serialVersionUID = 5625103905585632581L;

	/**
	 * Carries no data; it signals only that the transmitter is short of messages, with no count.
	 */
	public EventSousAlimenteEnMessage(final Object source) {
		super(source, EventConstante.TYPE_SOUS_ALIMENTATION, EventConstante.DOMAIN_EMETTEUR, EventConstante.ACTION_PROBLEME_FONCTIONNEMENT);
	}

}
