/*
 * Turns exceptions raised while generating emission messages into acknowledgeable toggle transfer
 * objects. The constructor passes the server and transfer type codes to the base class.
 * convertEventTO builds a transfer object from the event's date and throwable. getSupportedType
 * exposes the stored type to meet the single-type interface.
 */
package com.daldetro.surveillant.entite.surveilleur.emission.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmissionGenerationMessageException;
import com.daldetro.generationmessage.entite.EventEmissionGenerationMessageException;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleurSupportOneType;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurWithAcknowledgeToggle;

import java.util.Date;

/**
 * Observes {@link EventEmissionGenerationMessageException} and create {@link EventTOEmissionGenerationMessageException}
 */
public class SurveilleurEmissionGenerationMessageExceptionToggle extends AbstractSurveilleurWithAcknowledgeToggle
							implements ISurveilleurSupportOneType
{
	public SurveilleurEmissionGenerationMessageExceptionToggle()
	{
		super(EventConstante.TYPE_EMISSION_EXCEPTION_DURANT_GENERATION_MESSAGE, EventTOConstante.TYPE_EMISSION_EXCEPTION_DURANT_GENERATION_MESSAGE);
	}

	@Override
	protected IEventTOWithAcknowledge convertEventTO(SesEventObject pEvent)
	{
		EventEmissionGenerationMessageException vCastEvent = 
			(EventEmissionGenerationMessageException) pEvent;
		// The date comes from pEvent.getDate() as milliseconds, while the throwable must come from
		// the cast event because SesEventObject does not expose it here.
		IEventTOWithAcknowledge vResult =  new EventTOEmissionGenerationMessageException(
				new Date(pEvent.getDate()), vCastEvent.getThrowable());
				
		return vResult;
	}

	public int getSupportedType()
	{
		// This returns the inherited supportedType field instead of a constant, so it reflects
		// whatever the base class kept from the constructor.
		return this.supportedType;
	}
}
