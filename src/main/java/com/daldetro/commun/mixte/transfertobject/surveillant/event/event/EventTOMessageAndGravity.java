/*
 * Acknowledgeable event carrying a free-text message with a gravity chosen by the caller, both
 * kept in a two-slot text array: slot 0 holds the gravity as text and slot 1 the message.
 * getGravity and getMessage read those slots back, and getArgs passes the message as the only
 * argument for the message keys.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.event;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 *
 * EventTO portant un message    
 */
public class EventTOMessageAndGravity extends AbstractEventTOWithAcknowledge {

	private static final long serialVersionUID = 1L;

	public EventTOMessageAndGravity() {
	}

	public EventTOMessageAndGravity(Date date, IEventTOWithAcknowledge.Gravity gravity, String message) {
		// A null gravity throws NullPointerException here, and the stored text must match a
		// constant name for getGravity's valueOf to read it back.
		super(EventTOConstante.TYPE_ACQUITTEMENT_MESSAGE, date, new String[] { gravity.toString(), message });
	}

	public EventTOMessageAndGravity(IEventTOWithAcknowledge.Gravity gravity, String message) {
		this(new Date(), gravity, message);
	}

	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		// valueOf throws IllegalArgumentException if slot 0 holds no constant name.
		return IEventTOWithAcknowledge.Gravity.valueOf(this.getText(0));
	}

	public String getMessage() {
		return this.getText(1);
	}

	@Override
	public List<Object> getArgs() {
		return new ArrayList<>(Arrays.asList(this.getMessage()));
	}

	@Override
	public String gimeShortMessageKey() {
		return "Commun.EventShortMsg.MessageToAcknowledge";
	}

	@Override
	public String gimeLongMessageKey() {
		return "Commun.EventLongMsg.MessageToAcknowledge";
	}

}
