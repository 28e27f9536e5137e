package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Toggle event whose state is its texte.
 */
public class EventTOToggle extends EventTOWithText {
	private static final long serialVersionUID = 7856849742037267278L;

	public EventTOToggle() {
		super();
	}

	public EventTOToggle(Integer eventType, Integer domain, Integer action) {
		super(eventType, domain, action);
	}

	/**
	 * Instancie l'evenement a partir d'un SesEventObject.
	 * 
	 * @param eventType
	 *            le type d'evenement
	 * @param domain
	 *            le domaine concerne
	 * @param action
	 *            l'action a mener (ajout, modification, supression, etc)
	 * @param event
	 *            l'evenement issu de la couche DOJO dont la date sert de
	 *            debut.
	 */
	public EventTOToggle(Integer eventType, Integer domain, Integer action,
			SesEventObject event) {
		super(eventType, domain, action, event);
	}

	public boolean stateAreEquals(EventTOToggle eventTO) {
		// Null-safe on this side, and two null texts count as equal; eventTO itself must be
		// non-null.
		return null == getTexte() ? null == eventTO.getTexte() : getTexte()
				.equals(eventTO.getTexte());
	}
}
