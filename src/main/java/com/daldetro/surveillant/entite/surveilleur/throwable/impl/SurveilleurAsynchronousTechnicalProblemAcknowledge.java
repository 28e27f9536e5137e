/*
 * Monitors asynchronous technical problem events by turning each into an
 * EventTOAsynchronousTechnicalProblem. That object is returned as an IEventTOWithAcknowledge, the
 * type the AbstractSurveilleurWithAcknowledge parent's convertEventTO declares.
 */
package com.daldetro.surveillant.entite.surveilleur.throwable.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.throwable.EventTOAsynchronousTechnicalProblem;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurWithAcknowledge;

public class SurveilleurAsynchronousTechnicalProblemAcknowledge extends AbstractSurveilleurWithAcknowledge {

	public SurveilleurAsynchronousTechnicalProblemAcknowledge() {
		// The asynchronous technical problem constant passed up selects the event type this
		// monitor handles.
		super(EventConstante.TYPE_ASYNC_TECHNICAL_PROBLEM);
	}

	@Override
	protected IEventTOWithAcknowledge convertEventTO(final SesEventObject event) {
		// Only EventAsynchronousTechnicalProblem instances pass this cast; anything else throws
		// ClassCastException.
		final EventAsynchronousTechnicalProblem eventCast = (EventAsynchronousTechnicalProblem) event;
		return new EventTOAsynchronousTechnicalProblem(eventCast);
	}

}
