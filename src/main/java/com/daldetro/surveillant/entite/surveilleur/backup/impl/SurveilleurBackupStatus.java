/*
 * Turns backup-status server events into toggle transfer objects and supplies a starting toggle
 * from stored history. The constructor hands the base class the server and transfer type codes.
 * convertEventTO wraps each incoming event. getDefaultToggle asks the surveillant manager for
 * stored events, using the request from gimeEventRequest, and copies the current status of the
 * first one, or UNKNOWN when nothing is stored.
 */
package com.daldetro.surveillant.entite.surveilleur.backup.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggle;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggleAvecStatus;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.backup.EventTOBackupStatus;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.serveur.transfertobject.event.backup.EventBackupStatus;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurToggle;

import java.util.List;

public class SurveilleurBackupStatus extends AbstractSurveilleurToggle
{
	public SurveilleurBackupStatus()
	{
		super(EventConstante.TYPE_BACKUP_STATUS,EventTOConstante.TYPE_BACKUP_STATUS);
	}

	@Override
	protected EventTOToggle convertEventTO(SesEventObject pEvent)
	{
		// The cast expects a backup-status server event; any other SesEventObject subclass throws
		// ClassCastException.
		return new EventTOBackupStatus((EventBackupStatus) pEvent);
	}

	@Override
	protected EventTOToggle getDefaultToggle() throws SurveillantException
	{
		EventTOBackupStatus vEvent;
		EventRequest vRequest = gimeEventRequest();
		// Only element 0 is read, so the order in which the manager returns events decides which
		// status becomes the default.
		List<EventTOToggleAvecStatus> vListeEvent = getSurveillantMgr().getEvents(vRequest).list();
		// An empty history falls back to UNKNOWN instead of failing.
		if(vListeEvent.isEmpty())
			vEvent = new EventTOBackupStatus(EventConstante.Status.UNKNOWN);
		else
			vEvent = new EventTOBackupStatus(vListeEvent.get(0).getStatusCourant());

		return vEvent;
	}
}
