package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.serveur.transfertobject.event.emission.AbstractEventEmission;

/**
 * Marks an emission entering the sending state; it has the same type as the sent event and is
 * distinguished only by the started action.
 */
public class EventEmisionPasseEnEnvoie extends AbstractEventEmission {

    private static final long serialVersionUID = -7009817126124201878L;

    public EventEmisionPasseEnEnvoie(Object source, EmissionTO emission) {
        super(source, EventConstante.TYPE_EMISSION_ENVOYEE, EventConstante.ACTION_DEBUTE, emission);
    }
}
