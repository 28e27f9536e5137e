/*
 * Failure event for sending to a shelf label, typed TYPE_FAILED_SEND_TO_ESL in domain
 * DOMAIN_EMISSION_VERS_UNE_ETIQUETTE with action ACTION_PROBLEME_FONCTIONNEMENT, holding the
 * Throwable. Unlike EventEmissionThrowable, it also passes an action code.
 */
package com.daldetro.commun.serveur.transfertobject.event.emission;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventSendToShelfLabelFailed extends SesEventObject {

	private static final long serialVersionUID = 3540483002273704172L;
	private final Throwable throwable;

	public EventSendToShelfLabelFailed(Object source, Throwable throwable) {
		super(source, EventConstante.TYPE_FAILED_SEND_TO_ESL, EventConstante.DOMAIN_EMISSION_VERS_UNE_ETIQUETTE, EventConstante.ACTION_PROBLEME_FONCTIONNEMENT);
		this.throwable = throwable;
	}
	public Throwable getThrowable() {
		return throwable;
	}
}
