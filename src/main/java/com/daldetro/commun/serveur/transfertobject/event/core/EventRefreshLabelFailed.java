/*
 * Failure event for a label refresh that carries the throwable which caused it.
 */
package com.daldetro.commun.serveur.transfertobject.event.core;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventRefreshLabelFailed extends SesEventObject {

    private final Throwable throwable;

    private static final long serialVersionUID = 1L;

    public EventRefreshLabelFailed(Object source, Throwable throwable) {
        // The action code is passed as the literal 12 rather than an EventConstante action.
        super(source, EventConstante.TYPE_REFRESH_ETIQUETTE_FAILURE, EventConstante.DOMAIN_ETIQUETTE, 12);
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    /**
     * Delegates unchanged to the parent, so the stored throwable does not appear in the text.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
