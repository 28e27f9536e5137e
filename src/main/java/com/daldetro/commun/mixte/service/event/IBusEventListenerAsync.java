/*
 * Adds to the listener a pending-event count and check, an execute call, a preferred delay and an
 * owner thread.
 */
package com.daldetro.commun.mixte.service.event;

public interface IBusEventListenerAsync extends IBusEventListener {

	public long getPreferedTimeBeforeExecuteEvents();

	public void executeEvents();

	public boolean isEvents();

	public int getEventsCount();

	public void setOwnerThread(Thread ownerThread);

}
