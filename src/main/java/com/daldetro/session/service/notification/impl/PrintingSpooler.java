/*
 * Orders print notifications per client so that demands with different causes are not mixed. An
 * event from the bus is either sent at once, becoming the client's working demand, or queued under
 * its print-origin id when the client already has a working demand with another cause. The
 * background loop in process first drops working demands older than the timeout. It then flushes,
 * in arrival order, each queue whose client has no working demand left and whose list has aged
 * past the timeout. Both paths lock on the spooler, which guards the two maps they share.
 */
package com.daldetro.session.service.notification.impl;

import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotification;
import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotificationToSpool;
import com.daldetro.commun.serveur.service.notification.INotificationMgr;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.session.dao.session.ISesSessionRegistryPourNotification;
import com.daldetro.session.entity.notification.DatedList;
import com.daldetro.session.entity.notification.PrintingDemand;
import com.daldetro.session.entity.session.SesSessionInformation;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/* Spooler of printing */
public class PrintingSpooler extends AbstractRunnableEternal implements IBusEventListener 
{
	/**
	 * Timeout in seconds, used both to expire working demands and to age queued lists; getTimeOut
	 * turns it into milliseconds.
	 */
	private int													maxTimeBetweenTwoPrintingDemand;
	private INotificationMgr									notificationMgr;
	private ISesSessionRegistryPourNotification					sessionRegistry;
	/**
	 * Queued notifications keyed by print-origin id. It is a LinkedHashMap, so process walks
	 * origins in the order their queues were created.
	 */
	private final Map<String, DatedList<ImpressionNotification>> notificationDatedLists 			= new LinkedHashMap<String, DatedList<ImpressionNotification>>();
	/**
	 * At most one working demand per client id, with the time it was recorded. While it is
	 * present, queues for that client are not flushed.
	 */
	private final Map<String, PrintingDemand> 					workingPrintingDemandByClientId 	= new HashMap<String, PrintingDemand>();



	/** this method of the interface IBusEventListner is launched by the thread BusEvent **/
	public void perform(SesEventObject event)
	{

		// If several event comes at the same time, you need to synchronise the
		// perform method
		// It's key to keep the order of notification for each workshop :-s

		ImpressionNotification eventImpressionNotification = ((ImpressionNotificationToSpool)event).getImpressionNotification();
		String printerClientId = gimmeTargetClientId(eventImpressionNotification);
		String sessionId = gimmeSessionIdForClientId(printerClientId);

		// The session is found before taking the lock. An event whose client has no session is
		// only logged and then dropped.
		if (null != sessionId)
		{

			// We want to keep the order of the events for the same printer

			synchronized (this)
			{
				
				// The message is built and logged only when debug is on; otherwise the builder
				// stays empty.
				StringBuilder stringBuilder = new StringBuilder();
				
				if (logger.isDebugEnabled())
				{
					stringBuilder.append("one event= " + eventImpressionNotification.toString() + " for client : " + printerClientId.toString());
				}

				// shouldStore also records a working demand when the client has none, so the first
				// event for a client is always sent directly.
				if (shouldStore(eventImpressionNotification))
				{
					
					if (logger.isDebugEnabled())
					{
						
						stringBuilder.append(" is stored.");
						logger.debug(stringBuilder.toString());
					}
					
					// Each list created here receives an element at once, so the lists that
					// process reads with getFirst are never empty.
					DatedList<ImpressionNotification> datedListForThisOrigin = gimmeDatedListForThisOrigin(eventImpressionNotification);
					
					datedListForThisOrigin.add(eventImpressionNotification);
				}
				else
				{
					
					if (logger.isDebugEnabled())
					{
						
						
						stringBuilder.append(" is directly sent.");
						logger.debug(stringBuilder.toString());
					}
					
					// A directly sent event replaces the client's working demand and restarts its
					// timeout.
					saveTheWorkingDemand(eventImpressionNotification);
					
					try
					{
						fireEvents(eventImpressionNotification, sessionId);
					}
					catch (SessionInvalideException e)
					{
						//handle a problem occured whe receiving notification
						getBusEvent().fireAsync(new EventAsynchronousTechnicalProblem(this,e));
					}
				}
			}
		}
		else
		{
			final String message = "There is no session available for the print notification: " + eventImpressionNotification;
			logger.error(message);
			
		}
	}



	private void fireEvents(final ImpressionNotification eventImpressionNotification, final String sessionId) throws SessionInvalideException
	{
		// Publishes the notification on the bus, where listeners accepting ImpressionNotification
		// can see it, and then delivers it to the session. A SessionInvalideException from the
		// delivery comes after the bus fire has already happened.
		busEvent.fire(eventImpressionNotification);
		notificationMgr.perform(sessionId, eventImpressionNotification);
	}

	public void saveTheWorkingDemand(ImpressionNotification notification)
	{
		PrintingDemand printingDemand = new PrintingDemand(notification, new Date().getTime());
		workingPrintingDemandByClientId.put(gimmeTargetClientId(notification), printingDemand);
	}

	public DatedList<ImpressionNotification> gimmeDatedListForThisOrigin(ImpressionNotification notification)
	{
		String printInfoId = getPrintInfoId(notification);
		DatedList<ImpressionNotification> datedListForThisOrigin = notificationDatedLists.get(printInfoId);
		if (datedListForThisOrigin == null)
		{
			datedListForThisOrigin = new DatedList<ImpressionNotification>();
			notificationDatedLists.put(printInfoId, datedListForThisOrigin);
		}
		return datedListForThisOrigin;
	}

	private String getPrintInfoId(ImpressionNotification notification)
	{
		return notification.getPrintOriginInformation().gimmePrintInfoId();
	}

	public String gimmeTargetClientId(ImpressionNotification notification)
	{
		return notification.getPrintOriginInformation().getClientId();
	}



	/**
	 * Returns true only when the client already has a working demand with a different cause.
	 * Example: with a working demand of cause A, a new A notification returns false and is sent,
	 * while a B notification returns true and is queued. With no working demand, the notification
	 * is recorded as the working demand and false is returned.
	 */
	public boolean shouldStore(ImpressionNotification notification) 
	{
		boolean storage;
		String targetClientId = gimmeTargetClientId(notification);

		PrintingDemand workingDemand = workingPrintingDemandByClientId.get(targetClientId);

		if (workingDemand == null)
		{
			workingPrintingDemandByClientId.put(targetClientId, new PrintingDemand(notification, new Date().getTime()));
			storage = false;
		}
		else
		{
			EnumPrintCause workingOrigin = workingDemand.getNotification().getPrintOriginInformation().getCause();
			EnumPrintCause notificationOrigin = notification.getPrintOriginInformation().getCause();
			storage = !workingOrigin.equals(notificationOrigin);
		}

		return storage;
	}

	public boolean supports(final Class<? extends SesEventObject> clazz)
	{
		return ImpressionNotificationToSpool.class.isAssignableFrom(clazz);
	}

	// *********************** GETTERS & SETTERS **********************************
	public void setNotificationMgr(final INotificationMgr eventMgr)
	{
		this.notificationMgr = eventMgr;
	}

	public void setSessionRegistry(final ISesSessionRegistryPourNotification sessionRegistry)
	{
		this.sessionRegistry = sessionRegistry;
	}

	public INotificationMgr getNotificationMgr()
	{
		return notificationMgr;
	}

	public ISesSessionRegistryPourNotification getSessionRegistry()
	{
		return sessionRegistry;
	}

	@Override
	protected long currentEstimatedRemainigExecutionTime()
	{
		return 0;
	}

	@Override
	protected void process() throws Exception
	{
		logger.info("process spooler printing");
		// Holds the same lock as perform, so nothing is queued or sent while the queues are being
		// flushed.
		synchronized (this)
		{

			// retrait des demandes en cours expirees
			cleanWorkingDemands();

			// Key par printInfoId associe aux ImpressionNotification en attente
			for (Iterator<String> iterator = notificationDatedLists.keySet().iterator(); iterator.hasNext();)
			{
				String printInfoId = iterator.next();
				// The first queued notification gives the client whose working demand holds back
				// this queue.
				String clientId = notificationDatedLists.get(printInfoId).getFirst().getPrintOriginInformation().getClientId();

				// Example with a 30-second timeout: a queue is sent only once the client's working
				// demand has expired and been cleaned above, and the list's own date is more than
				// 30000 ms old. Otherwise the queue waits for a later pass.
				boolean isPrintable = (workingPrintingDemandByClientId.get(clientId) == null) && isTimeOut(notificationDatedLists.get(printInfoId));

				if (isPrintable)
				{
					// This may be null if the client no longer has a session; the notifications
					// are still fired with that id.
					String sessionId = gimmeSessionIdForClientId(clientId);

					// dans le cas ou l on determine que la notif est a emettre
					for (SesEventObject notification : notificationDatedLists.get(printInfoId))
					{
						if (logger.isDebugEnabled())
						{
							final String message = "Perform on session : " + sessionId + " notification: " + notification.toString();
							logger.debug(message);
						}
						try
						{
							fireEvents((ImpressionNotification)notification, sessionId);
						}
						catch (SessionInvalideException e)
						{
							//handle a problem occured whe receiving notification
							getBusEvent().fireAsync(new EventAsynchronousTechnicalProblem(this,e));
						}
					}
					// Removing through the iterator is what lets the flushed origin be dropped
					// while its key set is walked. The whole list is dropped even if some
					// deliveries failed.
					iterator.remove();
				}
			}
		}

	}


	/**
	 * Linear scan of the registry that returns the first session whose client id equals the given
	 * one, or null when none matches. The given client id must not be null.
	 */
	public String gimmeSessionIdForClientId(String clientId)
	{
		String res = null;
		
		for (SesSessionInformation session : sessionRegistry.listerSessions())
		{
			if (clientId.equals(session.getClientId()))
			{
				res = session.getSessionId();
				break;
			}
		}
		return res;
	}

	public void cleanWorkingDemands()
	{
		// Unexpired demands are kept in a side map and then the contents are replaced, rather than
		// removing from the key set while iterating it.
		Set<String> workingTokenSet = workingPrintingDemandByClientId.keySet();
		HashMap<String, PrintingDemand> toKeep = new HashMap<String, PrintingDemand>();
		for (String token : workingTokenSet)
		{
			PrintingDemand currentDemand = workingPrintingDemandByClientId.get(token);
			if (!isTimeOut(currentDemand))
			{
				toKeep.put(token, currentDemand);
			}
		}
		workingPrintingDemandByClientId.clear();
		workingPrintingDemandByClientId.putAll(toKeep);
	}

	public boolean isTimeOut(PrintingDemand currentDemand)
	{
		// The comparison is strictly greater, so a demand exactly at the timeout is still current.
		return new Date().getTime() - currentDemand.getDate() > getTimeOut();
	}

	public boolean isTimeOut(DatedList<?> datedList)
	{
		long maxTime = getTimeOut();
		return new Date().getTime() - datedList.getDate() > maxTime;
	}

	private int getTimeOut()
	{
		// Converts seconds to milliseconds, for example 30 gives 30000. With the unset default of
		// 0, every demand and list counts as expired at the next check.
		return maxTimeBetweenTwoPrintingDemand * 1000;
	}

	public void setMaxTimeBetweenTwoPrintingDemand(int maxTimeBetweenTwoPrintingDemand)
	{
		this.maxTimeBetweenTwoPrintingDemand = maxTimeBetweenTwoPrintingDemand;
	}

	public int getMaxTimeBetweenTwoPrintingDemand()
	{
		return maxTimeBetweenTwoPrintingDemand;
	}
}
