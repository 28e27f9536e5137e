/*
 * Gathers message-generation warnings into one shared transfer object instead of emitting one
 * object per event. The singleton base class creates that object through getEmptySingleton, which
 * applies the current storage cap. updateSingleton appends every warning an incoming event
 * carries. setMaxWarningToStore changes the cap for future singletons and, under the instance
 * lock, for the existing one.
 */
package com.daldetro.surveillant.entite.surveilleur.emission.impl;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmissionGenerationWarning;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EventEmissionGenerationMessageWarning;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurSingleton;

/**
 * Observe {@link EventEmissionGenerationMessageWarning} and build {@link EventTOEmissionGenerationWarning}
 */
public class SurveilleurEmissionGenerationMessageWarning extends 
		AbstractSurveilleurSingleton<EventTOEmissionGenerationWarning>
{
	/**
	 * This default cap of 10 is copied into each new singleton. The transfer object decides how
	 * the cap limits the warnings it keeps.
	 */
	private int maxWarningToStore = 10;
	
	public SurveilleurEmissionGenerationMessageWarning()
	{
		super(EventConstante.TYPE_EMISSION_WARNING_DURANT_GENERATION_MESSAGE, EventTOConstante.TYPE_EMISSION_WARNING_DURANT_GENERATION_MESSAGE);
	}

	@Override
	protected EventTOEmissionGenerationWarning getEmptySingleton()
	{
		EventTOEmissionGenerationWarning vEvent = new EventTOEmissionGenerationWarning();
		vEvent.setMaxWarningToStore(maxWarningToStore);
		return vEvent;
	}

	@Override
	protected void updateSingleton(SesEventObject pEvent)
	{
		EventEmissionGenerationMessageWarning vWarningEvent =
			(EventEmissionGenerationMessageWarning) pEvent;
		
		// Each warning is added with its type and actor rendered through toString, plus its
		// elements. An event with an empty list leaves the singleton unchanged.
		for(CreateurMessageWarning vWarning : vWarningEvent.getListCreateurMessageWarning())
		{
			String vWarningType = vWarning.getTypeWarning().toString();
			eventSingleton.addWarning(vWarningType, 
				vWarning.getWarningActorObject().toString(), vWarning.getWarningElements());
		}
	}

	public int getMaxWarningToStore()
	{
		return maxWarningToStore;
	}

	public void setMaxWarningToStore(int pMaxWarningToStore)
	{
		maxWarningToStore = pMaxWarningToStore;
		// A null singleton means none has been built yet. The next getEmptySingleton call reads
		// the updated field, so only an existing singleton needs updating here.
		synchronized (this)
		{
			if(eventSingleton != null)
				eventSingleton.setMaxWarningToStore(pMaxWarningToStore);
		}
	}
}
