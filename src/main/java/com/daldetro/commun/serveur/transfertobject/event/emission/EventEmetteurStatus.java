/*
 * Status event for the emitter, whose type TYPE_EMETTEUR_STATUS, domain DOMAIN_EMETTEUR and action
 * ACTION_STATUS are fixed by the protected constructor.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.event.AbstractEventStatus;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventEmetteurStatus extends AbstractEventStatus {

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	
	protected EventEmetteurStatus(Object source) {
		super(source, EventConstante.TYPE_EMETTEUR_STATUS, EventConstante.DOMAIN_EMETTEUR, EventConstante.ACTION_STATUS);
	}
	
	/**
	 * Chains to the protected constructor so the fixed codes are set first, then stores the status
	 * through the inherited setStatus.
	 */
	public EventEmetteurStatus(Object source, EventConstante.Status status) {
		this(source);
		setStatus(status);
	}
}
