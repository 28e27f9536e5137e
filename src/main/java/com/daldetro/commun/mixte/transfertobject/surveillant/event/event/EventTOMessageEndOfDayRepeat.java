/*
 * Acknowledgeable event carrying a message about repeating the daily processing. It uses the same
 * layout as the message-and-gravity event: slot 0 holds the gravity text and slot 1 the message.
 * Gravity is fixed to NORMAL when the event is built.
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
 * EventTO portant un message relatif à la répétition des traitement quotidien en cas de relancement. Il contient des
 * informations sur le type d'alerte comme le bouton de validation.
 */
@Deprecated
public class EventTOMessageEndOfDayRepeat extends AbstractEventTOWithAcknowledge {

	private static final long serialVersionUID = 1L;

	public EventTOMessageEndOfDayRepeat() {
	}

	public EventTOMessageEndOfDayRepeat(Date date, String message) {
		// Gravity is stored as its text so that getGravity can parse it back with valueOf; the
		// caller cannot pick another level.
		super(EventTOConstante.TYPE_ACQUITTEMENT_MESSAGE, date, new String[] { IEventTOWithAcknowledge.Gravity.NORMAL.toString(), message });
	}

	public EventTOMessageEndOfDayRepeat(String message) {
		// Stamps the event with the current time.
		this(new Date(), message);
	}

	@Override
	public IEventTOWithAcknowledge.Gravity getGravity() {
		return IEventTOWithAcknowledge.Gravity.valueOf(this.getText(0));
	}

	public String getMessage() {
		return this.getText(1);
	}

	@Override
	public List<Object> getArgs() {
		// The message is the only argument handed to the message templates.
		return new ArrayList<>(Arrays.asList(this.getMessage()));
	}

	@Override
	public String gimeShortMessageKey() {
		return "Commun.EventShortMsg.MessageToAcknowledge";
	}

	/**
	 * Only the long key is specific to this event; the short key is shared with the generic
	 * acknowledge message.
	 */
	@Override
	public String gimeLongMessageKey() {
		return "Commun.EventLongMsg.EndDayRepeat";
	}

}
