/*
 * Success counterpart of the label refresh failure event: it has the same domain and the finished
 * action, and carries no payload.
 */
package com.daldetro.commun.serveur.transfertobject.event.core;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventRefreshLabelSuccess extends SesEventObject {

    private static final long serialVersionUID = 1L;

    public EventRefreshLabelSuccess(Object source) {
        super(source, EventConstante.TYPE_REFRESH_ETIQUETTE_SUCCESS, EventConstante.DOMAIN_ETIQUETTE, EventConstante.ACTION_TERMINE);
    }
}
