/*
 * Emission start event in the emitter domain with the started action, recording which of the three
 * start causes triggered it.
 */
package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventDemarrageEmissionMessage extends SesEventObject {

    private static final long                     serialVersionUID = -5469508194802971840L;

    /**
     * Final, so the cause stays as set at construction; it tells a start by the user apart from an
     * automatic start or recovery after an error.
     */
    private final EnumEmissionMessageStartCause   startCause;

    public EventDemarrageEmissionMessage(Object source, EnumEmissionMessageStartCause startCause) {
        super(source, EventConstante.TYPE_DEMARRAGE_SERVICE_EMISSION_MESSAGE, EventConstante.DOMAIN_EMETTEUR, EventConstante.ACTION_DEBUTE);
        this.startCause = startCause;
    }

    public EnumEmissionMessageStartCause getStartCause() {
        return this.startCause;
    }

}
