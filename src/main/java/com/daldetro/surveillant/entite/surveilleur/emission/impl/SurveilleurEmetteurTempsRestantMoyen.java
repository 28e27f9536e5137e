/*
 * Feeds the remaining-time values of emission events into the averaging base class. The
 * constructor tells that class which event class to read and which average transfer object to
 * build. getValue extracts the number to be averaged.
 */
package com.daldetro.surveillant.entite.surveilleur.emission.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmissionTempsRestantMoyen;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionTempsRestant;
import com.daldetro.surveillant.entite.surveilleur.statistique.impl.AbstractSurveilleurStatisticAverage;

/**
 * Calculate the average of the remaining time, based on {@link EventEmissionTempsRestant}
 */
public class SurveilleurEmetteurTempsRestantMoyen extends AbstractSurveilleurStatisticAverage
{
	public SurveilleurEmetteurTempsRestantMoyen() throws SurveillantException
	{
		super(EventEmissionTempsRestant.class,EventTOEmissionTempsRestantMoyen.class);
	}

	@Override
	protected double getValue(SesEventObject pEvent)
	{
		EventEmissionTempsRestant vEvent = (EventEmissionTempsRestant) pEvent;
		// The value is widened to double and keeps whatever unit the event reports.
		return vEvent.getTempsRestant();
	}
}
