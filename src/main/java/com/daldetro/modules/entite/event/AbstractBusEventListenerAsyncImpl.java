package com.daldetro.modules.entite.event;

import com.daldetro.commun.mixte.service.event.IBusEventAsyncExecutor;
import com.daldetro.commun.mixte.service.event.IBusEventListenerAsync;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * event listener for asynchronous execution.
 * 
 * 
 */
public abstract class AbstractBusEventListenerAsyncImpl implements IBusEventListenerAsync, InitializingBean 
{
	/**
	 * Logger.
	 */
	protected final transient Logger logger = Logger.getLogger(this.getClass());
	
    /**
     * Maximum event in queue before wait.
     */
    private int eventsQueueSizeForWaiting = 10000;
    
    /**
     * one thread may write, one thread may execute.
     */
    private final transient ArrayList<SesEventObject> eventsQueue = new ArrayList<SesEventObject>(eventsQueueSizeForWaiting);
    
    /**
     * executor of events.
     */
    private IBusEventAsyncExecutor executor;
    
    /**
     * Preferred pause between two executeEvents runs, in milliseconds, since it is compared
     * against System.currentTimeMillis.
     */
    private long timeBetweenTwoExecuteEvents = 0;
    
    private transient long lastExecuteEvents;
    
    /**
     * thread which execute events: thread which can not wait when queue is full
     */
    private transient Thread ownerThread;
    
    /**
     * name of listener.
     */
    private final String name;
    
	public AbstractBusEventListenerAsyncImpl(final String name){
		this.name = name;
	}
	
	/**
	 * Save event in memory. Don't execute it (see executeEvents).
	 * 
	 * @param event Event to save in memory before execution
	 * @see executeEvents
	 */
	@Override
    public void perform(final SesEventObject event)
    {
        synchronized (eventsQueue)
        {
            eventsQueue.add(event);
            // The event is always queued first. Only threads other than the owner then block, so
            // the thread that drains the queue is never held up by its own additions.
            if (eventsQueue.size() > eventsQueueSizeForWaiting 
            	&& Thread.currentThread() != ownerThread)
            {
                logger.warn(eventsQueue.size() + " events wait in queue (max is "
                   + eventsQueueSizeForWaiting + "), wait a moment");
                try
                {
                    // Released by notifyAll in executeEvents once the queue has been drained.
                    // There is a single wait, so the caller resumes even if the queue has been
                    // refilled in the meantime.
                    eventsQueue.wait();
                }
                catch (final InterruptedException ieExc)
                {
                    // An interruption is logged and the interrupted status restored. The event stays
                    // queued and perform returns.
                    logger.warn("wait has been interrupted",ieExc);
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
    
    /**
     * Execute events saved in memory.
     * if two threads call this method, only one will execute events.
     */
    @Override
	public synchronized void executeEvents()
    {
        try
        {
        	// Stamped before the empty check, so even an empty run resets the interval used by
        	// getPreferedTimeBeforeExecuteEvents.
        	lastExecuteEvents = System.currentTimeMillis();
        	
            List<SesEventObject> eventsQueueCopy;
            synchronized (eventsQueue)
            {
                if (eventsQueue.isEmpty())
                {
                    return;                    
                }
                // The snapshot is taken and the queue cleared under the lock, so executor.perform
                // runs outside the lock and producers can keep adding meanwhile.
                eventsQueueCopy = (List<SesEventObject>) eventsQueue.clone();
                eventsQueue.clear();
                eventsQueue.notifyAll();
            }
            if (logger.isDebugEnabled())
            {
            	logger.debug("execute " + eventsQueueCopy.size() + " events");
            }
            // Each drained event reaches the executor once. Events added during this call wait for
            // the next executeEvents.
            executor.perform(eventsQueueCopy);
        }
        finally
        {
            synchronized (eventsQueue)
            {
                // Runs on every exit, including the early return on an empty queue and an executor
                // exception, so blocked producers are woken.
                eventsQueue.notifyAll();
            }
        }
    }
    
    /**
     * is there events?
     * 
     * @return true if one or more events are ready for execution. 
     * Events are put in memory by perform and executed by executeEvents.
     * @see perform
     * @see executeEvents
     */
    @Override
	public boolean isEvents()
    {
        synchronized (eventsQueue)
        {
            return ! eventsQueue.isEmpty();
        }
    }
    
    /* (non-Javadoc)
     * @see com.daldetro.commun.mixte.service.event.IBusEventListenerAsync#getEventsCount()
     */
    @Override
	public int getEventsCount(){
        synchronized (eventsQueue)
        {
            return eventsQueue.size();
        }
    }
    @Override
	public long getPreferedTimeBeforeExecuteEvents(){
    	// Milliseconds left before the next preferred run, negative once overdue. Example:
    	// interval 500 with the last run 200 ms ago gives 300; 800 ms ago gives -300.
    	return timeBetweenTwoExecuteEvents - (System.currentTimeMillis() - lastExecuteEvents); 
    }
    
    /**
	 * @param ownerThread The ownerThread to set.
	 */
    @Override
	public void setOwnerThread(final Thread ownerThread)
	{
		// perform never blocks this thread, however full the queue is.
		this.ownerThread = ownerThread;
	}
    

    
	/* (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
	public void afterPropertiesSet() throws Exception
    {
        // Only executor is checked here; name and ownerThread may still be null.
        Assert.notNull(executor, "executor is required");
    }

	/**
     * Get executor.
     * 
     * @return executor who execute the events
     * @see perform
     */
    public  IBusEventAsyncExecutor getExecutor()
    {
        return executor;
    }

    /**
     * 
     * @return number of events in queue until threads other than ownerThread wait (no wait for ownerThread). Default value is 10 000
     */
    public int getEventsQueueSizeForWaiting()
    {
        return eventsQueueSizeForWaiting;
    }
    
    public long getTimeBetweenTwoExecuteEvents()
	{
		return timeBetweenTwoExecuteEvents;
	}
//////////////////////
// Methods mutators //
//////////////////////
	/**
     * Set executor (see property executor).
     * 
     * @param newExecutor New executor
     */
    public void setExecutor(final IBusEventAsyncExecutor newExecutor)
    {
        this.executor = newExecutor;
    }
    
    /**
     * Set eventsQueueSizeForWaiting (see property eventsQueueSizeForWaiting).
     * 
     * @param newEventsQueueSizeForWaiting number of events queue
     */
    public void setEventsQueueSizeForWaiting(final int newEventsQueueSizeForWaiting)
    {
        synchronized (eventsQueue)
        {
            this.eventsQueueSizeForWaiting = newEventsQueueSizeForWaiting;
            // Done under the queue lock so a concurrent perform sees the new threshold and the
            // capacity together. Lowering it only affects later perform calls.
            eventsQueue.ensureCapacity(newEventsQueueSizeForWaiting);
        }
    }
    
    public void setTimeBetweenTwoExecuteEvents(final long timeBetweenTwoExecuteEvents)
	{
		this.timeBetweenTwoExecuteEvents = timeBetweenTwoExecuteEvents;
	}
	
    /* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return this.name + "("+this.getClass().getName()+")";
	}
}
