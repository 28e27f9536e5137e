/*
 * Adds event publishing to the AbstractModule lifecycle: subclasses send SesEventObject events on
 * an injected IBusEventAsync, either synchronously through fireEvent or asynchronously through
 * fireEventAsync.
 */
package com.daldetro.modules.entite.module.impl;

import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public abstract class AbstractEventModule extends AbstractModule implements InitializingBean{
	private IBusEventAsync busEvent;

	public AbstractEventModule() {
		super();
	}

	public AbstractEventModule(String humanName) {
		super(humanName);
	}
	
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
		// Spring's Assert throws IllegalArgumentException for a missing bus, so bean
		// initialisation fails instead of the first event failing with a NullPointerException.
		Assert.notNull(busEvent,"busEvent is required");
	}
}
