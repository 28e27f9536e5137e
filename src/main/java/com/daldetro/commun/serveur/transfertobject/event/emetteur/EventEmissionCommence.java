/*
 * Emitter-domain event announcing that emission has begun.
 */
package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * cette evenement est envoyé lorsque l'emission commence
 */
public class EventEmissionCommence extends SesEventObject {

    private static final long serialVersionUID = 1L;

    public EventEmissionCommence(Object source) {
        // Passes the literal 11 as the action code.
        super(source, EventConstante.TYPE_EMISSION_COMMENENCE, EventConstante.DOMAIN_EMETTEUR, 11);
    }

    /**
     * Prefixes the parent's text with a fixed label, so log lines show which event this is.
     */
    @SuppressWarnings("nls")
    @Override
    public String toString() {
        return "emission commence: " + super.toString();
    }

}
