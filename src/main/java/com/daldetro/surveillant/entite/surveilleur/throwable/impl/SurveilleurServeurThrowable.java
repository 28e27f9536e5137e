/*
 * Monitors server throwable events and converts each into an EventTOServeurThrowable text event,
 * using the parent class without a type argument.
 */
package com.daldetro.surveillant.entite.surveilleur.throwable.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.throwable.EventTOServeurThrowable;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurSimpleAvecUnSeulType;

public class SurveilleurServeurThrowable extends
		AbstractSurveilleurSimpleAvecUnSeulType {

	public SurveilleurServeurThrowable() {
		// The server throwable type constant is handed to the parent constructor.
		super(EventConstante.TYPE_SERVEUR_THROWABLE);
	}

	@Override
	protected EventTOWithText convertEventTO(final SesEventObject event) {
		// The cast is inline, so a non-EventThrowable argument throws ClassCastException before
		// the TO is built.
		return new EventTOServeurThrowable((EventThrowable) event);		
	}

}
