/*
 * Bus event listener: supports answers for an event class, and perform handles one event and may
 * throw unchecked exceptions.
 */
package com.daldetro.commun.mixte.service.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.EventListener;

public interface IBusEventListener extends EventListener {

	public abstract void perform(SesEventObject event) throws RuntimeException;

	public abstract boolean supports(Class<? extends SesEventObject> event);

}
