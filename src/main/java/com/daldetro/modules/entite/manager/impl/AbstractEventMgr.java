/*
 * Base for Spring-managed managers that send SesEventObject events on an injected IBusEventAsync,
 * either through fire or fireAsync.
 */
package com.daldetro.modules.entite.manager.impl;

import com.daldetro.commun.mixte.service.ISesMgr;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public abstract  class AbstractEventMgr implements InitializingBean, ISesMgr {
	protected final transient Logger logger 				= Logger
			.getLogger(getClass());

	protected IBusEventAsync busEvent;
	
	protected void fireEvent(SesEventObject event) {
		busEvent.fire(event);
	}
	
	protected void fireEventAsync(SesEventObject event) {
		busEvent.fireAsync(event);
	}
	
	public IBusEventAsync getBusEvent() {
		return busEvent;
	}

	public void setBusEvent(IBusEventAsync busEvent) {
		this.busEvent = busEvent;
	}

	/**
	 * Automatically call by the spring framework
	 */
	public void afterPropertiesSet() throws Exception {
		// Assert throws IllegalArgumentException when no bus was injected, so a missing bus fails
		// bean initialisation instead of the first fireEvent call.
		Assert.notNull(busEvent,"busEvent is required");
	}

}
