package com.daldetro.surveillant.entite.surveilleur.emission.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmissionToShelfLabelFailed;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOLotOfEmissionToShelfLabelFailed;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventSendToShelfLabelFailed;
import com.daldetro.surveillant.entite.surveilleur.impl.AbstractSurveilleurAvecUnSeulType;

import java.util.Date;

/**
 * If sending to shelf labels keeps failing, notify that the emitter has a shelf problem<br/>
 * <ul>
 * 	<li>The first 3 errors are each notified as they arrive</li>
 * 	<li>For more than 3 errors, a {@link EventTOLotOfEmissionToShelfLabelFailed} is generated once no error has arrived for the notification delay</li>
 * </ul>
 */
public class SurveilleurSendToShelfLabelFailed extends AbstractSurveilleurAvecUnSeulType<IEventTO> implements Runnable
{
	private static final long NOTIFICATION_MINUTE_DELAY = 5; //5 minutes
	private static final long NOTIFICATION_MS_DELAY = 300000L; //5 minutes
	private static final int MAX_NOTIFIED = 3;
	/**
	 * Daemon thread, so it never keeps the JVM alive. It is started by initialize and ended by
	 * close.
	 */
	private Thread notificationThread;
	private Date beginDate;
	/**
	 * Epoch-millisecond end of the quiet period. Long.MAX_VALUE means no error is pending, so the
	 * thread waits until it is notified.
	 */
	private long notificationDate;
	private boolean stopNotificationThread;
	private boolean notificationThreadRunning;
	private int errorCount;
	private long notificationMsDelay = NOTIFICATION_MS_DELAY;
	
	public SurveilleurSendToShelfLabelFailed()
	{
		super(EventConstante.TYPE_FAILED_SEND_TO_ESL);
	}
	
	/**
	 * @post Launch deamon called {@link #notificationThread}... scheduled a notification function for a normal delay 
	 */
	@Override
	public void initialize() throws SurveillantException
	{
		// All state is reset under the lock before the thread starts, so run never sees values
		// left from a previous cycle.
		synchronized (this)
		{
			errorCount = 0;
			notifierEventList.clear();
			notificationThread = new Thread(this,"Thread-EventSendToShelfLabelFailed-notifier");
			notificationThread.setDaemon(true);
			notificationDate = Long.MAX_VALUE;
			stopNotificationThread = false;
			notificationThreadRunning = true;
			notificationThread.start();
		}
	}

	
	/**
	 * @post Notify last error event
	 * @post Stop thread
	 */
	@Override
	public void close() throws SurveillantException
	{
		synchronized (this)
		{
			// Waits only while the thread runs. wait releases the lock so run can leave its loop,
			// and the final notifyAll in run wakes this call.
			if(notificationThreadRunning)
			{
				stopNotificationThread = true;
				// Pour reveiller notification thread
				this.notifyAll();
				try
				{
					this.wait();
				}
				catch (InterruptedException e)
				{
					logger.warn("wait interrupted",e);
				}
			}
		}
	}

	@Override
	protected boolean isEventSupported(SesEventObject pEvent)
	{
		return supportedType == pEvent.getEventType();
	}

	@Override
	protected boolean doPerform(SesEventObject pEvent) throws SurveillantException
	{
		synchronized(this)
		{
			if(beginDate == null)
				beginDate = new Date();
			
			// The first three errors of a burst are sent at once. Later errors only count toward
			// the batch event.
			errorCount++;
			if(errorCount <= MAX_NOTIFIED) // First MAX_NOTIFIED are notified
				fireEventTOEmissionToShelfLabelFailed((EventSendToShelfLabelFailed) pEvent);
			
			// Each error pushes the deadline forward. With the 300000 ms default, an error at t=0
			// and another at t=180000 give a deadline of t=480000.
			notificationDate = System.currentTimeMillis() + notificationMsDelay;
			// Pour reveiller notification thread
			this.notifyAll();
		}
		return true;
	}
	/**
	 * This thread waits until no error has arrived for the notification delay, then resets the error count
	 */
	public void run()
	{
		synchronized (this)
		{
			notificationThreadRunning = true;
			try
			{
				while(! stopNotificationThread)
				{
					do 
					{
						this.notifyAll();
						// Every new error wakes this loop, which then recomputes the remaining
						// wait from the possibly moved deadline.
						long vDelai = notificationDate - System.currentTimeMillis();
						if(vDelai > 0)
						{
							try
							{
								this.wait(vDelai);
							}
							catch (InterruptedException e)
							{
								logger.warn("wait interrupted",e);
							}
						}
					} 
					while(! stopNotificationThread && System.currentTimeMillis() < notificationDate); 
					// When no error is pending there is nothing to send or reset, and the loop
					// goes back to waiting.
					if(errorCount > 0) 
					{
						// Too much errors => send Notification
						if(errorCount > MAX_NOTIFIED)
						{
							try
							{
								fireEventTOLotOfEmissionToShelfLabelFailed();
							}
							catch (Exception e)
							{
								logger.error("in thread error",e);
							}
						}
						errorCount = 0; // Reset flag
						notifierEventList.clear();
						// Returns to having no deadline, so the thread sleeps until the next
						// error.
						notificationDate  = Long.MAX_VALUE;
						beginDate = null;
					}
				}
			}
			catch (Exception e)
			{
				logger.error("in thread error",e);
			}
			// Cleared and announced under the lock, so a close waiting on this object can return.
			notificationThreadRunning = false;
			this.notifyAll();
		}
	}

	private void fireEventTOEmissionToShelfLabelFailed(EventSendToShelfLabelFailed pEvent) 
			throws SurveillantException
	{
		Throwable vThrowable;
		vThrowable = pEvent.getThrowable();
		
		Date vDate = new Date(pEvent.getDate());
		IEventTO vEvent = new EventTOEmissionToShelfLabelFailed(vDate, vThrowable);
			
		getSurveillantMgr().addEvenement(vEvent);
		notifyEvent(vEvent);
	}


	private void fireEventTOLotOfEmissionToShelfLabelFailed() 
			throws SurveillantException
	{
		EventTOLotOfEmissionToShelfLabelFailed vEvent = new EventTOLotOfEmissionToShelfLabelFailed(beginDate, new Date());
		vEvent.setErrorCount(errorCount);
		getSurveillantMgr().addEvenement(vEvent);
		notifyEvent(vEvent);
	}
	

	/**
	 * @param pNotificationDelay the notificationDelay to set
	 */
	public void setNotificationMsDelay(long pNotificationDelay)
	{
		notificationMsDelay = pNotificationDelay;
	}
}
