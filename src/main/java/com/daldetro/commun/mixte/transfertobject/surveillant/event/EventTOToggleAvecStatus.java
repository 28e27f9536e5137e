package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import com.daldetro.commun.mixte.transfertobject.event.AbstractEventStatus;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

/**
 * Evenement portant l'etat (status) courant.
 * 
 * Le texte du TO contient EventConstante.Status.toString().
 * 
 */
public class EventTOToggleAvecStatus extends EventTOToggle {

	private static final long serialVersionUID = 1L;

	public EventTOToggleAvecStatus(Integer eventType, Integer domain,
			Integer action) {
		super(eventType, domain, action);
	}

	/**
	 * @param eventType
	 *            le type d'evenement
	 * @param domain
	 *            le domaine concerne
	 * @param action
	 *            l'action a mener
	 * @param event
	 *            l'evenement issu de la couche DOJO
	 */
	public EventTOToggleAvecStatus(Integer eventType, Integer domain,
			Integer action, AbstractEventStatus event) {
		super(eventType, domain, action, event);
		// The source event supplies both debut and the initial status.
		setStatusCourant(event.getStatus());
	}

	public EventConstante.Status getStatusCourant() {
		// Round-trips only while Status.toString returns the constant name. A null texte, as left
		// by the three-argument constructor, or an unknown name throws.
		return EventConstante.Status.valueOf(getTexte());
	}

	public final void setStatusCourant(EventConstante.Status statusCourant) {
		setTexte(statusCourant.toString());
	}

}
