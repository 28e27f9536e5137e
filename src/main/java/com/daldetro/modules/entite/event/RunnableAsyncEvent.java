/*
 * Drives the asynchronous event bus from a repeating runner. Before running, it registers its own
 * thread as owner with the bus manager. Each process call then executes pending async events,
 * followed by the events queued in listeners. afterPropertiesSet ensures the bus is an
 * IBusEventAsyncMgr, which every cast in this class relies on.
 */
package com.daldetro.modules.entite.event;

import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.modules.service.busevent.IBusEventAsyncMgr;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * async event runnable. 
 * 
 * 
 */
public class RunnableAsyncEvent extends AbstractRunnableEternal 
implements InitializingBean 
{

	@Override
	public void doBeforeRun() throws Exception {
		super.doBeforeRun();
		((IBusEventAsyncMgr)getBusEvent()).setOwnerThread(thread);		
	}

	@Override
	protected void process()
	{
		((IBusEventAsyncMgr)getBusEvent()).executeAsyncEvents();
		((IBusEventAsyncMgr)getBusEvent()).executeEventsForListenerAsync();
	}
		
	/**
	 * Reports 5000 ms while async events are still pending, and 0 once none remain.
	 */
	@Override
	protected long currentEstimatedRemainigExecutionTime()
	{
		return 
			((IBusEventAsyncMgr)getBusEvent()).isAsyncEvents() 
			?
			5*1000L 
			:
			0
		;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception
	{
		super.afterPropertiesSet();
		Assert.isTrue(
				getBusEvent() instanceof IBusEventAsyncMgr,
				"busEvent have to be instance of IBusEventAsyncMgr"
				);
	}
	
}
