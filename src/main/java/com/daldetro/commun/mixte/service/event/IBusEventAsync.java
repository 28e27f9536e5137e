package com.daldetro.commun.mixte.service.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * fireAsync is the non-blocking counterpart of the inherited fire method.
 */
public interface IBusEventAsync extends IBusEvent {

	/**
	 * Fire an event asynchronously.
	 * @param event
	 */
	public void fireAsync(SesEventObject event);

}
