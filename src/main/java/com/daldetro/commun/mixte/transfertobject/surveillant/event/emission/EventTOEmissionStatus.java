/*
 * Toggle event carrying the emitter status, with the emitter status type, the emitter domain and
 * the status action. A status is either set after the tags or taken from an EventEmetteurStatus
 * passed to the superclass.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.emission;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggleAvecStatus;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmetteurStatus;

/**
 * Capture l'événement status de l'émission.
 * 
 *
 */
public class EventTOEmissionStatus
extends EventTOToggleAvecStatus {

    public EventTOEmissionStatus() {
	super(EventTOConstante.TYPE_EMETTEUR_STATUS,
		EventTOConstante.DOMAIN_EMETTEUR,
		EventTOConstante.ACTION_STATUS);
    }

    public EventTOEmissionStatus(EventConstante.Status status) {
	// this() sets the three tags before the status is applied.
	this();
	setStatusCourant(status);
    }

    /**
     * The EventEmetteurStatus goes to the superclass with the three tags instead of a status being
     * set here.
     */
    public EventTOEmissionStatus(EventEmetteurStatus event) {
	super(EventTOConstante.TYPE_EMETTEUR_STATUS,
		EventTOConstante.DOMAIN_EMETTEUR,
		EventTOConstante.ACTION_STATUS,
		event);
    }
}
