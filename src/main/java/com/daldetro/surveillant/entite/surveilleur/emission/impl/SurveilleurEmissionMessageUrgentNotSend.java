/*
 * Reports urgent messages that were not sent as acknowledgeable transfer objects. The constructor
 * registers the not-sent type, isEventSupported defers entirely to the base class check, and
 * convertEventTO turns the event's list of unsent messages into a single string.
 */
package com.daldetro.surveillant.entite.surveilleur.emission.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmissionMessageUrgentNotSend;
import com.daldetro.emissionmessage.entite.event.EventEmissionMessageUrgentNotSend;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurWithAcknowledge;

/**
 * This observer warns if some urgent messages have not been sent
 */
public class SurveilleurEmissionMessageUrgentNotSend extends AbstractSurveilleurWithAcknowledge<EventTOEmissionMessageUrgentNotSend>
{
	public SurveilleurEmissionMessageUrgentNotSend()
	{
		super(EventConstante.TYPE_EMISSION_MESSAGE_URGENT_NOT_SEND);
	}
	
	/**
	 * @post Supported event type is 71
	 */
	@Override
	protected boolean isEventSupported(SesEventObject pEvent) 
	{
		// No extra filtering happens here, so acceptance is exactly the base class rule for the
		// type given to the constructor.
		return super.isEventSupported(pEvent);
	}


	/**
	 * @pre pEvent != null
	 * @pre type event is == 71
	 */
	@Override
	protected EventTOEmissionMessageUrgentNotSend convertEventTO(SesEventObject pEvent) 
	{
		EventEmissionMessageUrgentNotSend eventCast = (EventEmissionMessageUrgentNotSend)pEvent;
		// The text is the list's toString, so its format follows the list implementation, for
		// example "[a, b]" for a standard Java list.
		return new EventTOEmissionMessageUrgentNotSend(eventCast.getListMessageNotSend().toString());
	}
}
