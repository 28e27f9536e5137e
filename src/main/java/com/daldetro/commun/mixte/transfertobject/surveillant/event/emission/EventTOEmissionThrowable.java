/*
 * Acknowledgeable event reporting a throwable raised during emission, tagged with the
 * emission-failure acknowledgement type and a start date. The superclass supplies the message keys
 * and arguments, and this class only fixes the gravity.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.emission;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledgeForThrowable;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.Date;

/**
 * Capture l'événement EventTOEmissionThrowable.
 * 
 *
 */
public class EventTOEmissionThrowable
extends AbstractEventTOWithAcknowledgeForThrowable {

	/**
	 * EventTOEmetteurThrowable declares the same serialVersionUID value.
	 */
	private static final long serialVersionUID = 4206887116394532790L;

	public EventTOEmissionThrowable() {
	}

	public EventTOEmissionThrowable(Date debut, Throwable throwable) {
		super(EventTOConstante.TYPE_ACQUITTEMENT_EMISSION_FAILURE, debut, throwable);
	}

	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		// Emission failures are HIGH gravity.
		return IEventTOWithAcknowledge.Gravity.HIGH;
	}
}
