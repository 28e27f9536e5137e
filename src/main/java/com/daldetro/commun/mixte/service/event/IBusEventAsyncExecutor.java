/*
 * Contract for a component that handles a whole list of bus events in one call.
 */
package com.daldetro.commun.mixte.service.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.List;

public interface IBusEventAsyncExecutor {

	public void perform(final List<SesEventObject> events);

}
