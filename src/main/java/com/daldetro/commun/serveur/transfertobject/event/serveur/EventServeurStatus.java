/*
 * Server status event built on AbstractEventStatus, fixed to the server status type, server domain
 * and status action.
 */
package com.daldetro.commun.serveur.transfertobject.event.serveur;

import com.daldetro.commun.mixte.transfertobject.event.AbstractEventStatus;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventServeurStatus extends AbstractEventStatus {

	private static final long serialVersionUID = 1L;

	protected EventServeurStatus(Object source) {
		super(source, EventConstante.TYPE_SERVER_STATUS, EventConstante.DOMAIN_SERVEUR, EventConstante.ACTION_STATUS);
	}

	/**
	 * Sets the status through the inherited setter once the protected constructor has fixed the
	 * codes.
	 */
	public EventServeurStatus(Object source, EventConstante.Status status) {
		this(source);
		this.setStatus(status);
	}

}
