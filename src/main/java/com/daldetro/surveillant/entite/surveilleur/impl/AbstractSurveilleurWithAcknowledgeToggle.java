/*
 * Stores and notifies a new event only while no unacknowledged event of the generated type exists.
 * doPerform asks the manager for at most one such event. If one is found, the source event is
 * ignored and false is returned.
 */
package com.daldetro.surveillant.entite.surveilleur.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.surveillant.entite.mail.INotifierEvent;

import java.util.List;

/**
 * Surveilleur qui notifie un evenement si celui ci n°a pas été marqué comme acquitté
 * 
 * 
 */
public abstract class AbstractSurveilleurWithAcknowledgeToggle extends
		AbstractSurveilleurWithAcknowledge<IEventTOWithAcknowledge> {

	/**
	 * Type of the stored events that are checked for pending acknowledgement; it can differ from
	 * the incoming supportedType.
	 */
	private final transient int generatedType;

	/**
	 * Constructeur simple.
	 * 
	 * @param type
	 *            type de l'eventTO supporté
	 */
	protected AbstractSurveilleurWithAcknowledgeToggle(int type,
			int generatedType, INotifierEvent<IEventTOWithAcknowledge>... notifierEvents) {
		super(type, notifierEvents);
		this.generatedType = generatedType;
	}


	/**
	 * Verifie que l'alert n'est pas déjà acquité
	 * 
	 */
	@Override
	protected boolean doPerform(SesEventObject event)
			throws SurveillantException {
		EventRequest request = new EventRequest();
		request.setEventType(generatedType);
		request.setAction(IEventTOWithAcknowledge.NOT_ACKNOWLEDGE_ACTION);
		request.setLimit(1);
		List<IEventTOWithAcknowledge> lastEvents = getSurveillantMgr()
				.getEvents(request).list();
		// Example: a first alert finds nothing, so it is saved and notified. A second alert that
		// arrives before acknowledgement finds the first one and is skipped.
		boolean saveEvent = lastEvents.isEmpty() ? true : false;
		if (saveEvent) {
			IEventTOWithAcknowledge eventTO = convertEventTO(event);
			getSurveillantMgr().addEvenement(eventTO);
			notifyEvent(eventTO);
		}
		return saveEvent;
	}

}
