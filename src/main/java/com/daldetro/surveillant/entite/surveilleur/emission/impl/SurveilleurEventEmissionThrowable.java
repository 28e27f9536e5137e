/*
 * Converts emission failure events into acknowledgeable transfer objects that hold the failure
 * time and the throwable. Both constructors register the same failure type code, and the varargs
 * one also forwards notifiers to the base class.
 */
package com.daldetro.surveillant.entite.surveilleur.emission.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmissionThrowable;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionThrowable;
import com.daldetro.surveillant.entite.mail.INotifierEvent;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurWithAcknowledge;

import java.util.Date;

/**
 * This observer manage {@link EventEmissionThrowable}
 *
 */
public class SurveilleurEventEmissionThrowable extends AbstractSurveilleurWithAcknowledge<EventTOEmissionThrowable>
{
	public SurveilleurEventEmissionThrowable()
	{
		super(EventConstante.TYPE_EMISSION_FAILURE);
	}
	
	/**
	 * Called with zero notifiers, this receives an empty array, not null, and behaves like the
	 * no-argument constructor apart from that array.
	 */
	public SurveilleurEventEmissionThrowable(INotifierEvent<EventTOEmissionThrowable>... pNotifier)
	{
		super(EventConstante.TYPE_EMISSION_FAILURE,pNotifier);
	}

	/**
	 * Return an EventTOEmissionThrowable from an EventEmissionThrowable
	 * @pre pEvent != null
	 * @pre pEvent.getEventType() == 82
	 * @param pEvent the received event
	 */
	@Override
	protected EventTOEmissionThrowable convertEventTO(SesEventObject pEvent)
	{
		EventEmissionThrowable vEventCast = (EventEmissionThrowable) pEvent;
		
		// The event date is read as epoch milliseconds for java.util.Date, and the throwable is
		// handed over as is.
		return new EventTOEmissionThrowable(new Date(vEventCast.getDate()),vEventCast.getThrowable());
	}
}
