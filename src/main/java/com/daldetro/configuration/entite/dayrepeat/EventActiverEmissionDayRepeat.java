/*
 * Event from a source, fixed at type 50, domaine 4, sous-type 12; only its type differs from the
 * stop event.
 */
package com.daldetro.configuration.entite.dayrepeat;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

public class EventActiverEmissionDayRepeat extends SesEventObject
{
	private static final long serialVersionUID = -3077370606501539695L;

	public EventActiverEmissionDayRepeat (final Object source)
	{
		// type, domaine, sous-type
		super(
			  source,
			  50,
			  4,
			  12
			  );
	}
}
