package com.daldetro.commun.mixte.service.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * The event is passed to the listeners registered through addListener.
 */
public interface IBusEvent {

	/**
	 * Fire an event.
	 * @param event
	 */
	public void fire(SesEventObject event);

	/**
	 * Add a listener to the bus.
	 * @param listener
	 */
	public void addListener(IBusEventListener listener);

	/**
	 * Remove a listener from the bus.
	 * @param listener
	 */
	public void removeListener(IBusEventListener listener);

}
