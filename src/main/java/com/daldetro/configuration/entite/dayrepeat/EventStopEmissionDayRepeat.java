/*
 * Event from a source, fixed at type 101, domaine 4, sous-type 12; only its type differs from the
 * activation event.
 */
package com.daldetro.configuration.entite.dayrepeat;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventStopEmissionDayRepeat extends SesEventObject
{
	private static final long serialVersionUID = -8220113690497968994L;

	public EventStopEmissionDayRepeat (final Object source)
	{
		// type, domaine, sous-type
		super(
			  source,
			  101,
			  4,
			  12
			  );
	}
}
