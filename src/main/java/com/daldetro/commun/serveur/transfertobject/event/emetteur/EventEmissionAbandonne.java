package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.serveur.transfertobject.event.emission.AbstractEventEmission;

/**
 * Event for an abandoned emission carrying its EmissionTO.
 */
public class EventEmissionAbandonne extends AbstractEventEmission {

    private static final long serialVersionUID = 3159269351053347105L;

    public EventEmissionAbandonne(Object source, EmissionTO emission) {
        // The action code is the literal 10, not a named EventConstante action as the sibling
        // emission events use.
        super(source, EventConstante.TYPE_EMISSION_ABANDONNEE, 10, emission);

    }
}
