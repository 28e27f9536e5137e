package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * cette evenement est envoyé lorsque l'emission commence
 */
public class EventEmissionCommence extends SesEventObject {

    private static final long serialVersionUID = 1L;

    public EventEmissionCommence(Object source) {
        super(source, 39, 2, 11);
    }

    @SuppressWarnings("nls")
    @Override
    public String toString() {
        return "emission commence: " + super.toString();
    }

}
