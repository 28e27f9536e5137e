/*
 * Acknowledgeable event reporting a throwable raised by the shelf-label refresh task, tagged with
 * the refresh-failure type and its start date. Message keys and arguments are not overridden, so
 * they come from AbstractEventTOWithAcknowledgeForThrowable. Only the gravity is set here.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.core;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledgeForThrowable;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.Date;

/**
 * <code>EventRefreshLabelTaskTOFailed</code> présente une erreur lors de la
 * tâche de raffraichissement des étiquettes.
 */
public class EventRefreshLabelTaskTOFailed
extends AbstractEventTOWithAcknowledgeForThrowable {

    private static final long serialVersionUID = 1L;

    public EventRefreshLabelTaskTOFailed() {
    }

    public EventRefreshLabelTaskTOFailed(Date debut, Throwable throwable) {
	super(EventTOConstante.TYPE_REFRESH_ETIQUETTE_FAILURE, debut, throwable);
    }

    @Override
    public IEventTOWithAcknowledge.Gravity getGravity() {
	// This failure is NORMAL, while the emission failures in this package report HIGH.
	return IEventTOWithAcknowledge.Gravity.NORMAL;
    }
}
