/*
 * Converts refresh-label failure events into acknowledgeable transfer objects that carry the
 * failure time and the throwable. isEventSupported accepts only the type code given to the
 * constructor, and convertEventTO casts the event and copies its date and throwable.
 */
package com.daldetro.surveillant.entite.surveilleur.core;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.core.EventRefreshLabelTaskTOFailed;
import com.daldetro.commun.serveur.transfertobject.event.core.EventRefreshLabelFailed;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurWithAcknowledge;

import java.util.Date;

/**
 * This observer manage {@link EventRefreshLabelTaskTOFailed}
 *
 */
public class SurveilleurRefreshLabelTaskTOFailed extends AbstractSurveilleurWithAcknowledge<EventRefreshLabelTaskTOFailed>
{
	public SurveilleurRefreshLabelTaskTOFailed()
	{
		super(EventConstante.TYPE_REFRESH_ETIQUETTE_FAILURE);
	}

	/**
	 * Return an EventRefreshLabelTaskTOFailed from an EventRefreshLabelFailed
	 * @pre pEvent != null
	 * @pre pEvent.getEventType() == 69
	 * @param pEvent the received event
	 */
	@Override
	protected EventRefreshLabelTaskTOFailed convertEventTO(SesEventObject pEvent)
	{
		EventRefreshLabelFailed vEventCast = (EventRefreshLabelFailed) pEvent;
		// getDate is read as a millisecond count for java.util.Date, and the throwable is passed
		// through unchanged.
		return new EventRefreshLabelTaskTOFailed(new Date(vEventCast.getDate()),vEventCast.getThrowable());
	}

	@Override
	protected boolean isEventSupported(SesEventObject pEvent)
	{
		// The match is exact, so any other event type is rejected here even if it shares the same
		// class.
		return pEvent.getEventType() == EventConstante.TYPE_REFRESH_ETIQUETTE_FAILURE;
	}
}
