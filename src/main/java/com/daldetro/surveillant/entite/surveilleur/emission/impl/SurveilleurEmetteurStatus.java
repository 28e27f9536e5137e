package com.daldetro.surveillant.entite.surveilleur.emission.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggle;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggleAvecStatus;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmissionStatus;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmetteurStatus;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurToggle;

import java.util.List;

/**
 * Get the {@link EventEmetteurStatus} from Emission and collect to create {@link EventTOEmissionStatus}.
 * This class convert it to {@link EventTOEmissionStatus}
 *
 */
public class SurveilleurEmetteurStatus extends AbstractSurveilleurToggle
{
	/**
	 * Watches event type 1. convertEventTO casts to EventEmetteurStatus, so every event of this
	 * type must be of that class.
	 */
	public SurveilleurEmetteurStatus()
	{
		super(EventConstante.TYPE_EMETTEUR_STATUS,EventTOConstante.TYPE_EMETTEUR_STATUS);
	}

	@Override
	protected EventTOToggle convertEventTO(SesEventObject pEvent)
	{
		return new EventTOEmissionStatus((EventEmetteurStatus) pEvent);
	}

	@Override
	protected EventTOToggle getDefaultToggle() throws SurveillantException
	{
		EventTOEmissionStatus vEvent;
		// With no stored event the default status is UNKNOWN. Otherwise the current status of the
		// first listed event is taken, and any later entries are ignored.
		EventRequest vRequest = gimeEventRequest();
		List<EventTOToggleAvecStatus> vListeEvent = getSurveillantMgr().getEvents(vRequest).list();
		if(vListeEvent.isEmpty())
			vEvent = new EventTOEmissionStatus(EventConstante.Status.UNKNOWN);
		else
			vEvent = new EventTOEmissionStatus(vListeEvent.get(0).getStatusCourant());

		return vEvent;
	}
}
