/*
 * Converts transmitter acknowledgement failure events into acknowledgeable transfer objects that
 * hold the failure time and the throwable. Both constructors register the same type code, and the
 * varargs one also forwards notifiers to the base class.
 */
package com.daldetro.surveillant.entite.surveilleur.emission.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmetteurThrowable;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmetteurThrowable;
import com.daldetro.surveillant.entite.mail.INotifierEvent;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurWithAcknowledge;

import java.util.Date;

/**
 * This observer manage {@link EventEmetteurThrowable}
 *
 */
public class SurveilleurEventEmetteurThrowable extends AbstractSurveilleurWithAcknowledge<EventTOEmetteurThrowable>
{
	public SurveilleurEventEmetteurThrowable()
	{
		super(EventConstante.TYPE_EMETTEUR_ACQUITTEMENT_TRANSMITTER_FAILURE);
	}
	
	/**
	 * With no notifier arguments, Java passes an empty array rather than null, and the registered
	 * type is the same as in the no-argument constructor.
	 */
	public SurveilleurEventEmetteurThrowable(INotifierEvent<EventTOEmetteurThrowable>... pNotifier)
	{
		super(EventConstante.TYPE_EMETTEUR_ACQUITTEMENT_TRANSMITTER_FAILURE,pNotifier);
	}

	/**
	 * Return an EventTOEmetteurThrowable from an EventEmetteurThrowable
	 * @pre pEvent != null
	 * @pre pEvent.getEventType() == 42
	 * @param pEvent the received event
	 */
	@Override
	protected EventTOEmetteurThrowable convertEventTO(SesEventObject pEvent)
	{
		EventEmetteurThrowable vEventCast = (EventEmetteurThrowable) pEvent;
		
		// getDate is treated as epoch milliseconds for java.util.Date, and the throwable is passed
		// through unchanged.
		return new EventTOEmetteurThrowable(new Date(vEventCast.getDate()),vEventCast.getThrowable());
	}
}
