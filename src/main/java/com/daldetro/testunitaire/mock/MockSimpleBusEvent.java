package com.daldetro.testunitaire.mock;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.modules.service.busevent.impl.BusEventMgr;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Event bus of the tests: it delivers like BusEventMgr and records every event fired, by class.
 * A thread of its own delivers the asynchronous events until stop is called.
 */
public class MockSimpleBusEvent extends BusEventMgr implements Runnable {

	private final Map<Class<? extends SesEventObject>, List<SesEventObject>> eventFiredMap = new HashMap<Class<? extends SesEventObject>, List<SesEventObject>>();

	private volatile boolean stopped;

	private final Thread asyncThread;

	public MockSimpleBusEvent() {
		super();
		asyncThread = new Thread(this, "MockSimpleBusEvent");
		asyncThread.setDaemon(true);
		setOwnerThread(asyncThread);
		asyncThread.start();
	}

	@Override
	public void fire(final SesEventObject event) {
		synchronized (eventFiredMap) {
			List<SesEventObject> events = eventFiredMap.get(event.getClass());
			if (null == events) {
				events = new LinkedList<SesEventObject>();
				eventFiredMap.put(event.getClass(), events);
			}
			events.add(event);
		}
		super.fire(event);
	}

	@Override
	public void run() {
		while (!stopped) {
			executeAsyncEvents();
			try {
				Thread.sleep(10L);
			} catch (final InterruptedException e) {
				logger.debug("async thread interrupted", e);
			}
		}
	}

	/**
	 * Waits until the asynchronous events fired so far have been delivered.
	 */
	public void waitAsyncFired() {
		try {
			while (isAsyncEvents() && !stopped) {
				Thread.sleep(10L);
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * @return the number of events of that class fired since the last clear
	 */
	public int countFiredEvent(final Class<? extends SesEventObject> eventClass) {
		synchronized (eventFiredMap) {
			final List<SesEventObject> events = eventFiredMap.get(eventClass);
			return null == events ? 0 : events.size();
		}
	}

	public Map<Class<? extends SesEventObject>, List<SesEventObject>> getEventFiredMap() {
		return eventFiredMap;
	}

	/**
	 * Forgets the events fired so far.
	 */
	public void clear() {
		synchronized (eventFiredMap) {
			eventFiredMap.clear();
		}
	}

	/**
	 * Stops the thread of the asynchronous events.
	 */
	public void stop() {
		stopped = true;
		asyncThread.interrupt();
	}
}
