/*
 * Routes events to registered listeners, either at once or through a queue that an owner thread
 * drains later. fire looks up the listeners whose supports accepts the event's runtime class,
 * building that list lazily under the instance lock, and addListener and removeListener empty this
 * cache so it is rebuilt on the next fire. fireAsync appends to asyncEvents, and callers other
 * than the owner thread block once the queue passes eventsQueueSizeForWaiting. executeAsyncEvents
 * takes a snapshot, empties the queue, wakes those callers and fires each event synchronously.
 * Listeners implementing IBusEventListenerAsync are also kept in listenersAsync, whose own lock
 * guards their counts, owner thread and execution.
 */
package com.daldetro.modules.service.busevent.impl;

import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.event.IBusEventListenerAsync;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.modules.service.busevent.IBusEventAsyncMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BusEventMgr implements IBusEventAsyncMgr {
    protected final transient Logger logger = Logger.getLogger(getClass());
    /**
     * with size big enough, if listeners are synchrones, this bus has no side effect
     */
    private int eventsQueueSizeForWaiting = 100000;

    /**
     * Every registered listener, in registration order; each per-class list in listenersPerSupport
     * is built from it.
     */
    private final transient List<IBusEventListener> allListeners = new LinkedList<IBusEventListener>();
    /**
     * Subset of allListeners implementing IBusEventListenerAsync, guarded by its own monitor; in
     * addListener and removeListener this monitor is taken inside the instance lock.
     */
    private final transient List<IBusEventListenerAsync> listenersAsync = new LinkedList<IBusEventListenerAsync>();
    /**
     * contain {@link IBusEventListener} that support event class
     */
    private final transient Map<Class<? extends SesEventObject>, List<IBusEventListener>> listenersPerSupport = new HashMap<Class<? extends SesEventObject>, List<IBusEventListener>>();

    /**
     * contain events which are sent asynchronous
     */
    private final transient ArrayList<SesEventObject> asyncEvents = new ArrayList<SesEventObject>(eventsQueueSizeForWaiting);

    /**
     * Thread exempt from the back-pressure wait in fireAsync; it is passed on only to async
     * listeners registered when setOwnerThread runs.
     */
    private transient Thread ownerThread;

    public void fire(SesEventObject event) {
        // The key is the exact runtime class, so each event subclass gets its own cache entry even
        // when the same listeners support it.
        final Class<? extends SesEventObject> eventClass = (Class<? extends SesEventObject>) event.getClass();
        List<IBusEventListener> listenersForEventClass;
        synchronized (this) {
            listenersForEventClass = listenersPerSupport.get(eventClass);
            // A missing entry means this class has not been fired since the last listener change;
            // the list is built once from allListeners and reused by later fires, and an empty
            // list is cached too when no listener supports the class.
            if (null == listenersForEventClass) {
                listenersForEventClass = new LinkedList<IBusEventListener>();
                listenersPerSupport.put(eventClass, listenersForEventClass);
                for (IBusEventListener listener : allListeners) {
                    if (listener.supports(eventClass)) {
                        listenersForEventClass.add(listener);
                    }
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("perform event " + event);
        }
        // Listeners are called outside the lock, in registration order, on the calling thread; the
        // captured list is not edited afterwards because listener changes drop map entries instead
        // of modifying the lists.
        for (IBusEventListener listener : listenersForEventClass) {
            listener.perform(event);
        }
    }

    public void fireAsync(SesEventObject event) {
        synchronized (asyncEvents) {
            // With the limit 100000, a call that finds 100001 queued events waits until
            // getNextAsyncEvents empties the queue and notifies. The owner thread is exempt
            // because it is the one that drains, so waiting there would never end. This is a
            // single wait, not a loop, so the event is added afterwards whatever the size.
            if (asyncEvents.size() > eventsQueueSizeForWaiting && Thread.currentThread() != ownerThread) {
                logger.warn(asyncEvents.size() + " events wait in queue(max is " + eventsQueueSizeForWaiting + "), wait a moment");
                try {
                    asyncEvents.wait();
                } catch (InterruptedException e) {
                    logger.warn("wait has been interrupted", e);
                    // Restores the interrupt status for the caller; the event is still queued
                    // below.
                    Thread.currentThread().interrupt();
                }
            }
            asyncEvents.add(event);
        }
    }

    private void throwListenerMustNotBeNull() throws IllegalArgumentException {
        throw new IllegalArgumentException("listener must not be null");
    }

    public void addListener(IBusEventListener listener) {
        if (null == listener) {
            throwListenerMustNotBeNull();
        }
        synchronized (this) {
            // A duplicate is logged and ignored, leaving the cache untouched.
            if (allListeners.contains(listener)) {
                logger.warn("add an already registered listener: " + listener);
            } else {
                logger.info("add listener " + listener);
                allListeners.add(listener);
                if (listener instanceof IBusEventListenerAsync) {
                    synchronized (listenersAsync) {
                        listenersAsync.add((IBusEventListenerAsync) listener);
                    }
                }
                // Drops every cached per-class list so the new listener is included the next time
                // each event class is fired.
                listenersPerSupport.clear();
            }
        }
    }

    public void removeListener(IBusEventListener listener) {
        if (null == listener) {
            throwListenerMustNotBeNull();
        }
        synchronized (this) {
            if (!allListeners.remove(listener)) {
                logger.warn("remove a non registered listener: " + listener);
            }
            // The cache is cleared even when the listener was not registered, and removing it from
            // listenersAsync has no effect if it was never there.
            listenersPerSupport.clear();
            synchronized (listenersAsync) {
                logger.info("remove listener " + listener);
                listenersAsync.remove(listener);
            }
        }
    }

    public boolean isAsyncEvents() {
        synchronized (asyncEvents) {
            // Checks the bus queue first and then asks each async listener, releasing the first
            // lock before taking the second.
            if (!asyncEvents.isEmpty()) {
                return true;
            }
        }
        synchronized (listenersAsync) {
            for (IBusEventListenerAsync listener : listenersAsync) {
                if (listener.isEvents()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getAsyncEventsCount() {
        int eventCount = 0;
        synchronized (asyncEvents) {
            eventCount += asyncEvents.size();
        }
        synchronized (listenersAsync) {
            for (IBusEventListenerAsync listener : listenersAsync) {
                // Only listeners reporting events contribute; with 3 queued events and listeners
                // holding 2 and 0, the result is 5.
                if (listener.isEvents()) {
                    eventCount += listener.getEventsCount();
                }
            }
        }
        return eventCount;
    }

    public long getFirstAsyncEventDate() {
        synchronized (asyncEvents) {
            // Returns 0 for an empty queue, otherwise the date of the oldest event, since
            // fireAsync appends in arrival order.
            if (asyncEvents.isEmpty()) {
                return 0;
            } else {
                return asyncEvents.get(0).getDate();
            }
        }
    }

    public long getLastAsyncEventDate() {
        synchronized (asyncEvents) {
            if (asyncEvents.isEmpty()) {
                return 0;
            } else {
                return asyncEvents.get(asyncEvents.size() - 1).getDate();
            }
        }
    }

    private List<SesEventObject> getNextAsyncEvents() {
        List<SesEventObject> result;
        synchronized (asyncEvents) {
            // A copy is taken so the events can be fired after the lock is released; events that
            // fireAsync queues while they run go into the emptied list and wait for the next
            // drain.
            result = (ArrayList<SesEventObject>) asyncEvents.clone();
            if (logger.isInfoEnabled()) {
                logger.info("get " + result.size() + " asynchronous events");
            }
            asyncEvents.clear();
            // notify threads that are waiting in "fireAsync" function
            asyncEvents.notifyAll();
        }
        return result;
    }

    /**
     * Listener can have asynchronous events.
     * Each listener can store the events because it need.
     */
    public void executeEventsForListenerAsync() {
        // The listenersAsync lock is held while listeners execute, so registering or removing an
        // async listener waits until this loop ends; only listeners whose preferred time is zero
        // or negative are run here.
        synchronized (listenersAsync) {
            if (logger.isInfoEnabled()) {
                logger.info("execute asynchronous events on " + listenersAsync.size() + " listener async");
            }
            for (IBusEventListenerAsync listener : listenersAsync) {
                if (listener.getPreferedTimeBeforeExecuteEvents() <= 0) {
                    listener.executeEvents();
                }
            }
        }
    }

    /**
     * take asynchronous event in this bus and purge the storage.
     * Assume that listeners owning asynchronous events will interrupt to execute the events and call
     * this method.
     */
    public void executeAsyncEvents() {
        // Each event goes through fire on the calling thread in queued order; if a listener
        // throws, the remaining events of this snapshot are not fired, because the queue was
        // already emptied.
        final List<SesEventObject> events = getNextAsyncEvents();
        for (SesEventObject event : events) {
            fire(event);
        }
    }


    public long getMaxPreferedTimeBeforeExecuteEvents() {
        // Starts at 0, so with no async listeners or only negative preferences the result is 0;
        // preferences of 200 and 50 give 200.
        long maxPreferedTimeBeforeExecuteEvents = 0;
        synchronized (listenersAsync) {
            for (IBusEventListenerAsync listener : listenersAsync) {
                maxPreferedTimeBeforeExecuteEvents = Math.max(maxPreferedTimeBeforeExecuteEvents, listener.getPreferedTimeBeforeExecuteEvents());
            }
        }
        return maxPreferedTimeBeforeExecuteEvents;
    }

    public void setOwnerThread(Thread ownerThread) {
        // Only listeners registered now receive the thread; a listener added later is not given it
        // here.
        this.ownerThread = ownerThread;
        synchronized (listenersAsync) {
            for (IBusEventListenerAsync listener : listenersAsync) {
                listener.setOwnerThread(ownerThread);
            }
        }
    }

    public int getEventsQueueSizeForWaiting() {
        return eventsQueueSizeForWaiting;
    }

    /**
     * Runs under the asyncEvents lock so fireAsync's size check sees a consistent limit;
     * ensureCapacity never shrinks the list. The field's initial value also sized asyncEvents at
     * construction, because it is declared and initialized first.
     */
    public void setEventsQueueSizeForWaiting(int eventsQueueSizeForWaiting) {
        synchronized (asyncEvents) {
            asyncEvents.ensureCapacity(eventsQueueSizeForWaiting);
            this.eventsQueueSizeForWaiting = eventsQueueSizeForWaiting;
        }
    }
}
