/*
 * Checks that print demands are followed by completed prints within a timeout. perform counts
 * demand events and print-OK events per PrintInformation in two maps, recording the time of the
 * latest event for each. The process loop runs under the same lock and takes every demand whose
 * latest occurrence is older than the timeout. When the completion count differs from the demand
 * count, it fires an EventPrintFailed carrying the success and total counts. It then forgets that
 * PrintInformation in both maps whatever the outcome.
 */
package com.daldetro.session.service.notification.impl;

import com.daldetro.commun.mixte.referenciel.imprimante.EventPrintingOK;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.notification.EventPrintFailed;
import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotification;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * class which watch the demand sended  and verify if each demand is done. if a demand is not done in time, a notification is generate
 */
public class SpoolerWatcher extends AbstractRunnableEternal implements IBusEventListener
{
	/**
	 * Count of events seen for one PrintInformation plus the time of the most recent one; the date
	 * starts at construction and each compute resets it.
	 */
	public static class DatingRequestCounter
	{
		private Date	date 	= new Date();
		private int		countRequest;

		public void compute()
		{
			date = new Date();
			countRequest++;
		}

		public int getCountRequest()
		{
			return countRequest;
		}

		public Date getDate()
		{
			return date;
		}
	}

	private int printingTimeOutInSeconds															= 0;
	/**
	 * Keyed by PrintInformation, so pairing demands with completions depends on that type's
	 * equality.
	 */
	private final Map<PrintInformation, DatingRequestCounter>	printDemandsSend	= new HashMap<PrintInformation, DatingRequestCounter>();
	private final Map<PrintInformation, DatingRequestCounter>	printDemandsDone	= new HashMap<PrintInformation, DatingRequestCounter>();



	@Override
	public void perform(final SesEventObject event) throws RuntimeException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("SpoolerWatcher.perform event : " + event.toString());
		}
		PrintInformation printInfoDemand;
		PrintInformation printInfoDone;
		// Only the two event type codes below are counted; any other type is ignored.
		switch (event.getEventType())
		{
			// impression effectuee
			case 93:
				EventPrintingOK eventOk = (EventPrintingOK) event;
				printInfoDone = eventOk.getPrintInformation();
				compute(printDemandsDone, printInfoDone);
				break;
			// demande d'impression
			case 54:
				ImpressionNotification impressionNotification = (ImpressionNotification) event;
				printInfoDemand = impressionNotification.getPrintOriginInformation();
				compute(printDemandsSend, printInfoDemand);
				break;
		}
	}

	private void compute(final Map<PrintInformation, DatingRequestCounter> mapToCompute, final PrintInformation printInfo)
	{
		// Locks on this watcher, as process() does.
		synchronized (this)
		{
			// The first event for a key creates its counter, and the compute call below then
			// brings the count to 1.
			DatingRequestCounter datingRequestCounter = mapToCompute.get(printInfo);
			if (datingRequestCounter == null)
			{
				datingRequestCounter = new DatingRequestCounter();
				mapToCompute.put(printInfo, datingRequestCounter);
			}
			datingRequestCounter.compute();
		}
	}

	@Override
	public boolean supports(final Class<? extends SesEventObject> clazz)
	{
		return ImpressionNotification.class.isAssignableFrom(clazz)

		|| EventPrintingOK.class.isAssignableFrom(clazz);
	}

	public Map<PrintInformation, DatingRequestCounter> getPrintDemandsSend()
	{
		return printDemandsSend;
	}

	public Map<PrintInformation, DatingRequestCounter> getPrintDemandsDone()
	{
		return printDemandsDone;
	}

	@Override
	protected long currentEstimatedRemainigExecutionTime()
	{
		return 0;
	}

	@Override
	protected void process() throws Exception
	{
		List<PrintInformation> timedOutPrintInfos = new ArrayList<PrintInformation>();
		synchronized (this)
		{
			for (PrintInformation printInfo : printDemandsSend.keySet())
			{
				// The timeout runs from the latest demand for this print information, so repeated
				// demands keep postponing the check.
				if (isTimeOut(printInfo))
				{
					if (isPrintNotComplete(printInfo))
					{
						EventPrintFailed event = makeEventPrintFailed(printInfo);
						if (logger.isDebugEnabled())
						{
							logger.debug("SpoolerWatcher fire : " + event.toString());
						}
						busEvent.fire(event);
					}
					// Collected here and removed after the loop, because removing from
					// printDemandsSend while walking its key set is not allowed.
					timedOutPrintInfos.add(printInfo);
				}
			}
			for (PrintInformation printInfo : timedOutPrintInfos) //on nettoie le timeOut échu (qu' il soit ok ou pas peu importe)
			{
				printDemandsSend.remove(printInfo);
				printDemandsDone.remove(printInfo);

			}
		}
	}

	private EventPrintFailed makeEventPrintFailed(final PrintInformation printInfo)
	{
		// Example: 3 demands and 2 completions give an EventPrintFailed with 2 successes out of 3.
		// With no completion entry, the success count is 0.
		int nbPrintTotal = printDemandsSend.get(printInfo).getCountRequest();
		int nbPrintSuccess;
		try
		{
			nbPrintSuccess = printDemandsDone.get(printInfo).getCountRequest();
		}
		catch (NullPointerException e)
		{
			nbPrintSuccess = 0;
		}
		return new EventPrintFailed(this, nbPrintSuccess, nbPrintTotal);
	}

	private boolean isPrintNotComplete(final PrintInformation printInfo)
	{
		boolean result;
		int countRequestDone;
		int countRequestSend = printDemandsSend.get(printInfo).getCountRequest();
		try
		{
			countRequestDone = printDemandsDone.get(printInfo).getCountRequest();
			// Any mismatch counts as incomplete, including more completions than demands; a
			// missing completion entry also counts as incomplete.
			result = countRequestSend != countRequestDone;
		}
		catch (NullPointerException e)
		{
			result = true;
		}
		return result;
	}

	private boolean isTimeOut(final PrintInformation printInfo)
	{
		long now = new Date().getTime();
		// Reads only the send map, so it is called for keys present there. With the default
		// timeout of 0, any demand older than 0 ms has timed out.
		return now - printDemandsSend.get(printInfo).getDate().getTime() > printingTimeOutInSeconds * 1000;
	}

	public int getPrintingTimeOutInSeconds()
	{
		return printingTimeOutInSeconds;
	}

	public void setPrintingTimeOutInSeconds(final int printingTimeOut)
	{
		printingTimeOutInSeconds = printingTimeOut;
	}
}
