/*
 * Base for acknowledgeable events whose data sits in a text array. Each event starts in the
 * acknowledgement domain with the not-acknowledged action. Acknowledging appends the user's name
 * as one more text, switches the action and sets the end date. The acknowledged state is read from
 * the action and the user from the last text. Messages are translated from keys, with subclasses
 * supplying the long message's arguments.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import com.daldetro.commun.client.assistant.LocaleMgr;

import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class AbstractEventTOWithAcknowledge extends
		EventTOWithTextArray implements IEventTOWithAcknowledgeAndMessageKeys {

	private static final long serialVersionUID = 1L;

	@Override
	public abstract List<Object> getArgs();
	
	public AbstractEventTOWithAcknowledge() {
		super();
	}

	public AbstractEventTOWithAcknowledge(int eventType, Date debut) {
		// Passing an empty array stores an empty text.
		this(eventType, debut, new String[0]);
	}

	public AbstractEventTOWithAcknowledge(int eventType, Date debut,
			String[] texts) {
		super(eventType, EventTOConstante.DOMAIN_ACQUITTEMENT, NOT_ACKNOWLEDGE_ACTION, debut, null, texts);
	}

	public AbstractEventTOWithAcknowledge(int eventType, Date debut,
			Date fin, String[] texts) {
		super(eventType, EventTOConstante.DOMAIN_ACQUITTEMENT, NOT_ACKNOWLEDGE_ACTION, debut, fin, texts);
	}

	/**
	 * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge#isAcknowledged()
	 */
	@Override
	public boolean isAcknowledged() {
		return ACKNOWLEDGE_ACTION == getAction();
	}

	/**
	 * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge#acknowledge(java.lang.String,
	 *      java.util.Date)
	 */
	@Override
	public void acknowledge(String userWhichAcknowledge, Date commitDate) {
		// The array grows by one slot, e.g. {"a","b"} becomes {"a","b",null}, and the new last
		// slot then takes the user name.
		String[] newTexts = Arrays.copyOf(getTexts(), getTextCount() + 1);
		newTexts[newTexts.length - 1] = userWhichAcknowledge;
		super.setTexte(newTexts);
		setAction(ACKNOWLEDGE_ACTION);
		setFin(commitDate);
	}

	/**
	 * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge#getUserWhichAcknowledge()
	 */
	@Override
	public String getUserWhichAcknowledge() {
		// Only acknowledged events return the last text, since acknowledge put the user there;
		// other events return null.
		return isAcknowledged() ? getText(getTextCount() - 1) : null;
	}

	/**
	 * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge#gimeShortMessage()
	 */
	@Override
	public String gimeShortMessage() {
		return LocaleMgr.getTranslation(gimeShortMessageKey());
	}

	@Override
	public String gimeShortMessageKey() {
		return "Commun.EventLongMsg.UnknownEvent";
	}
	
	@Override
	public String gimeLongMessage() {
		Object[] args = getArgs().toArray();
		// The long message is the formatted start date on its own line, followed by the translated
		// text with the getArgs values filling its parameters.
		String date = getDateFormate(getDebut()) + "\n";
		String desc = LocaleMgr.getTranslationWithParameters(gimeLongMessageKey(), args);
		return date + desc;
	}
	
	@Override
	public String gimeLongMessageKey() {
		return "Commun.EventLongMsg.UnknownEvent";
	}
}
