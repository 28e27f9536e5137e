package com.daldetro.commun.serveur.transfertobject.event.core;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Counterpart of EventRefreshLabelFailed; carries no data beyond its source.
 */
public class EventRefreshLabelSuccess extends SesEventObject {

    private static final long serialVersionUID = 1L;

    public EventRefreshLabelSuccess(Object source) {
        super(source, 70, 4, 11);
    }
}
