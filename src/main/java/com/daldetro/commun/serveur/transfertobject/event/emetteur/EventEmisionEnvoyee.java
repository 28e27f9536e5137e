package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.serveur.transfertobject.event.emission.AbstractEventEmission;

import org.apache.log4j.Logger;

/**
 * Event for an emission that has been sent; it shares its type with the "passing to sent" event
 * but uses the finished action.
 */
public class EventEmisionEnvoyee extends AbstractEventEmission {

    private static final Logger LOGGER           = Logger.getLogger(EventEmisionEnvoyee.class);

    private static final long   serialVersionUID = -2035968869514015770L;

    public EventEmisionEnvoyee(Object source, EmissionTO emission) {
        super(source, EventConstante.TYPE_EMISSION_ENVOYEE, EventConstante.ACTION_TERMINE, emission);
        // The emission must be non-null, since its key set is read here. The first transaction key
        // is logged only when the array exists and has at least one entry, so an empty array logs
        // nothing.
        if (emission.getTransactionKeySet() != null && emission.getTransactionKeySet().length > 0) {
            EventEmisionEnvoyee.LOGGER.debug("EventEmisionEnvoyee:" + emission.getTransactionKeySet()[0]);
        }
    }

}
