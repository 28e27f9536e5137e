/*
 * Event that starts the stop sequence of the emission manager. It records why emission stopped,
 * using one of the EnumEmissionMessageStopCause values, and an optional throwable. Both values are
 * fixed at construction.
 */
package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * evenement emis pour demarrer la sequence d'arret du manager d'emission
 */
public class EventArretEmissionMessage extends SesEventObject {

    private static final long                     serialVersionUID = -5691622717023939790L;

    private final EnumEmissionMessageStopCause    stopCause;
    /**
     * Stored exactly as given; nothing in this class requires it to be present for causes that are
     * not errors.
     */
    private final Throwable                       throwableException;

    public EventArretEmissionMessage(Object source, EnumEmissionMessageStopCause stopCause, Throwable throwableException) {
        super(source, EventConstante.TYPE_ARRET_SERVICE_EMISSION_MESSAGE, EventConstante.DOMAIN_EMETTEUR, EventConstante.ACTION_TERMINE);
        this.stopCause = stopCause;
        this.throwableException = throwableException;
    }

    /**
     * Consumers branch on this cause, for instance to tell a user request apart from an
     * unrecoverable error.
     */
    public EnumEmissionMessageStopCause getStopCause() {
        return this.stopCause;
    }

    public Throwable getThrowable() {
        return this.throwableException;
    }
}
