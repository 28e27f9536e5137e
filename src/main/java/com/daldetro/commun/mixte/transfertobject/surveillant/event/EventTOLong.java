/*
 * Event whose single text holds a long number in decimal form. The setter writes it and the getter
 * parses it back, which throws if the text is missing or not a number.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event;

public class EventTOLong extends EventTOWithText {

	public EventTOLong(int eventType, int domain, int action) {
		super(eventType, domain, action);
	}

	public EventTOLong() {
		super();
	}

	public EventTOLong(int eventType, int domain) {
		super(eventType, domain);
	}

	public long getValue() {
		return Long.parseLong(getTexte());
	}

	public void setValue(long value) {
		super.setTexte(Long.toString(value));
	}

}
