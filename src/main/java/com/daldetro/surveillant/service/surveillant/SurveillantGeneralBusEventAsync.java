/*
 * Declares a bus event listener that takes each event class offered, passing its display name to
 * the asynchronous listener base class.
 */
package com.daldetro.surveillant.service.surveillant;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.modules.entite.event.AbstractBusEventListenerAsyncImpl;

public class SurveillantGeneralBusEventAsync extends AbstractBusEventListenerAsyncImpl {

	public SurveillantGeneralBusEventAsync() {
		super("main monitor asynchronous listener");
	}

	@Override
	public boolean supports(Class<? extends SesEventObject> eventClass) {
		// Every event class, null included, gets true; no type is filtered here.
		return true;
	}

}
