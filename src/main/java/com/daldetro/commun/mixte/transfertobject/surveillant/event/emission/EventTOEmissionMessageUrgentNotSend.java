/*
 * Acknowledgeable event reporting an urgent message that was not sent. The constructor stores the
 * message as the only text, getMessage reads it back, and getArgs passes it to the texts named by
 * the two returned bundle keys.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.emission;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.AbstractEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.TextKeyForEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <code>EventTOEmissionMessageUrgentNotSend</code> représente un message urgent
 * qui n'a pas été envoyé.
 *
 */
public class EventTOEmissionMessageUrgentNotSend
extends AbstractEventTOWithAcknowledge {

    private static final long serialVersionUID = 1L;

    public EventTOEmissionMessageUrgentNotSend() {
    }

    public EventTOEmissionMessageUrgentNotSend(String message) {
	// The start date is taken from the clock when the event is built, not given by the caller, and
	// the message becomes text index 0.
	super(EventTOConstante.TYPE_ACQUITTEMENT_EMISSION_MESSAGE_URGENT_NOT_SEND, new Date(), new String[]{message});
    }

    public String getMessage() {
	// Reads back text index 0, which the constructor filled with the message.
	return getText(0);
    }

    @Override
    public IEventTOWithAcknowledge.Gravity getGravity() {
	// An unsent urgent message is HIGH gravity.
	return IEventTOWithAcknowledge.Gravity.HIGH;
    }

    @Override
    public List<Object> getArgs() {
	// The single argument is the message, matching the one-value texts under the urgent-not-sent
	// keys.
	List<Object> args = new ArrayList<>();
	args.add(getMessage());
	return args;
    }

    @Override
    public String gimeShortMessageKey() {
	return TextKeyForEvent.SHORT_MESSAGE_URGENT_NOT_SEND;
    }

    @Override
    public String gimeLongMessageKey() {
	return TextKeyForEvent.LONG_MESSAGE_URGENT_NOT_SEND;
    }
}
