/*
 * Relays remaining-time emission events one for one as text-carrying transfer objects. The
 * constructor registers the single supported type, and convertEventTO wraps each event while
 * dispatch and storage stay in the base class.
 */
package com.daldetro.surveillant.entite.surveilleur.emission.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmissionTempsRestant;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionTempsRestant;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurSimpleAvecUnSeulType;

/**
 * Get the {@link EventEmissionTempsRestant} from Emission and collect to create {@link EventTOEmissionTempsRestant}.
 * This class convert it to {@link EventTOEmissionTempsRestant}
 *
 */
public class SurveilleurEmetteurTempsRestant extends AbstractSurveilleurSimpleAvecUnSeulType
{
	public SurveilleurEmetteurTempsRestant()
	{
		super(EventConstante.TYPE_EMISSION_TEMPS_RESTANT);
	}

	@Override
	protected EventTOWithText convertEventTO(SesEventObject pEvent)
	{
		// The cast requires a remaining-time emission event, and any other subclass throws
		// ClassCastException.
		return new EventTOEmissionTempsRestant((EventEmissionTempsRestant) pEvent);
	} 	
}
