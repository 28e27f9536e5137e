package com.daldetro.commun.serveur.transfertobject.event.inputmanager;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Failure of the back office command file generation, with fixed codes 96, 6, 11 and a message telling why.
 */
public class EventCommandBOGenerateFailed extends SesEventObject {
	private static final long serialVersionUID = 1L;

	private final String message;

	public EventCommandBOGenerateFailed(Object source, String message) {
		super(source, EventConstante.TYPE_COMMANDE_GENERATE_FAILURE, EventConstante.DOMAIN_INPUT_MANAGER, EventConstante.ACTION_TERMINE);
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}
}
