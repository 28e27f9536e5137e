package com.daldetro.modules.test.service.impl;

import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * Bus listener of the tests: it counts the events it receives, of one class and its subclasses,
 * or of every class.
 */
public class MockBusEventListener implements IBusEventListener {

	private final Class<? extends SesEventObject> eventClass;

	private int nombreAppel;

	/**
	 * Listens to every event.
	 */
	public MockBusEventListener() {
		this(SesEventObject.class);
	}

	public MockBusEventListener(final Class<? extends SesEventObject> eventClass) {
		this.eventClass = eventClass;
	}

	@Override
	public synchronized void perform(final SesEventObject event) {
		nombreAppel++;
	}

	@Override
	public boolean supports(final Class<? extends SesEventObject> event) {
		return eventClass.isAssignableFrom(event);
	}

	/**
	 * @return the number of events received
	 */
	public synchronized int getNombreAppel() {
		return nombreAppel;
	}
}
