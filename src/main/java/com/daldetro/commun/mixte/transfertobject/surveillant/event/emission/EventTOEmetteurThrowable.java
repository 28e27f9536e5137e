/*
 * Acknowledgeable event reporting a throwable from the transmitter, tagged with the
 * transmitter-failure acknowledgement type and a start date. Message keys and arguments are left
 * to AbstractEventTOWithAcknowledgeForThrowable, and this class only fixes the gravity.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.emission;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledgeForThrowable;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.Date;

/**
 * Capture l'événement TOEmetteurThrowable.
 *
 */
public class EventTOEmetteurThrowable
extends AbstractEventTOWithAcknowledgeForThrowable {

    /**
     * EventTOEmissionThrowable declares the same serialVersionUID value.
     */
    private static final long serialVersionUID = 4206887116394532790L;

    public EventTOEmetteurThrowable() {
    }

    public EventTOEmetteurThrowable(Date debut, Throwable throwable) {
	super(EventTOConstante.TYPE_EMETTEUR_ACQUITTEMENT_TRANSMITTER_FAILURE, debut, throwable);
    }

    @Override
    public IEventTOWithAcknowledge.Gravity getGravity() {
	// Transmitter failures are HIGH gravity, as are the other emission failures here.
	return IEventTOWithAcknowledge.Gravity.HIGH;
    }
}
