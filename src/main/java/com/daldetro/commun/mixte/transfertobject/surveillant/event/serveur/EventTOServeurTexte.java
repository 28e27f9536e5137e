/*
 * Turns a server text event into an acknowledgeable event of lowest gravity whose only text is the
 * source event's text. getArgs returns that text as the single message argument, next to fixed
 * message keys.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.serveur;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.commun.serveur.transfertobject.event.serveur.EventServeurText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventTOServeurTexte extends AbstractEventTOWithAcknowledge {

	private static final long serialVersionUID = 1L;

	public EventTOServeurTexte() {
		super();
	}

	/**
	 * The caller chooses the event type and start date. The event must not be null, since its text
	 * is read at once and stored at index 0.
	 */
	public EventTOServeurTexte(int eventType, Date debut, EventServeurText event) {
		super(eventType, debut);
		setTexte(new String[] { event.getText() });
	}

	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		return IEventTOWithAcknowledge.Gravity.LOWEST;
	}

	@Override
	public List<Object> getArgs() {
		List<Object> args = new ArrayList<Object>();
		args.add(this.getText(0));
		return args;
	}

	@Override
	public String gimeLongMessageKey() {
		return "TabMonitoring.EventLongMsg.MessageEnvironmentProblem";
	}

	@Override
	public String gimeShortMessageKey() {
		return "TabMonitoring.EventShortMsg.MessageEnvironmentProblem";
	}

}
