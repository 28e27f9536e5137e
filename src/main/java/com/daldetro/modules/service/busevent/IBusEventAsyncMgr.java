package com.daldetro.modules.service.busevent;

import com.daldetro.commun.mixte.service.event.IBusEventAsync;

/**
 * Manager side of the asynchronous bus. It reports the queue state and lets one owner thread drain
 * the queue.
 */
public interface IBusEventAsyncMgr extends IBusEventAsync {
    /**
     * return true if some events are waiting.
     */
    boolean isAsyncEvents();

    /**
     *
     * @return the number of events that waits for execution
     */
    int getAsyncEventsCount();

    /**
     * Date of the oldest queued event. BusEventMgr returns 0 when its own queue is empty.
     */
    long getFirstAsyncEventDate();

    /**
     * Date of the newest queued event, with the same 0-when-empty rule.
     */
    long getLastAsyncEventDate();

    /**
     * blocking. execute events only on Listener implementation of IBusEventListenerAsync.
     * It is advisable to wait that method 'IBusEventAsyncMgr.executeAsyncEvents' is called before
     */
    void executeEventsForListenerAsync();

    /**
     * execute pending event on this bus. Can cascade events on an asynchronous bus event
     */
    void executeAsyncEvents();

    /**
     * listener with asynchronous events can prefer that thread that owns the asynchronous events are wake up very regularly.
     *
     * @return the minimal prefered time(in ms) between each 'executeEventsForListenerAsync' call
     */
    long getMaxPreferedTimeBeforeExecuteEvents();

    /**
     * set the Thread wich can manage the asynchronous events
     * @param ownerThread thread that mange asynchronous events
     */
    void setOwnerThread(Thread ownerThread);
}
