package com.daldetro.surveillant.service.surveillant;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.technical.time.SesTime;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.module.impl.ModuleWithRunnable;
import com.daldetro.surveillant.ISurveillantGeneral;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleur;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleurSupportOneType;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleurWithFlush;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleurWithTick;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.springframework.beans.factory.InitializingBean;

/**
 * the implementation of {@link ISurveillantGeneral}.</br> The main method to
 * implementation here is {@link #perform(List)} because it is where it launch
 * the perform of all {@link ISurveilleur} which has been given with
 * the setter {@link #setSurveilleurs(Set)} or its array
 * version.</br> It as {@link ISurveilleurSupportOneType} an other type of
 * optimized perform method.</br> For some {@link ISurveilleur} which are called
 * in tick() method, they implement {@link ISurveilleurWithTick} and we schedule
 * them with a {@link Timer}. After perform an event, we don't known if an
 * {@link ISurveilleur} has been updated so some of them need to be flushed, for
 * this there is a final method to call is {@link ISurveilleurWithFlush#flush()}
 * .
 * 
 */
public class SurveillantGeneral extends ModuleWithRunnable
		implements ISurveillantGeneral, InitializingBean {

	/**
	 * the {@link ISurveilleur} instances.</br> This attribute is also used for
	 * configuration of this service.
	 */
	private Set<ISurveilleur> surveilleurs;

	/**
	 * a temporary internal dictionary for optimisation, it stores each
	 * {@link ISurveilleur} which must perform only one event type by type with
	 * their associate type in key.
	 */
	private transient Map<Integer, Set<ISurveilleurSupportOneType>> surveilleursPerType;

	/**
	 * a temporary internal list of all {@link ISurveilleur} which must perform
	 * all events.
	 */
	private transient Set<ISurveilleur> surveilleursNotPerType;

	/**
	 * store the {@link ISurveilleur} which processed at least one event in a
	 * method {@link #perform(List)}.</br>
	 * After this method call the state of the list is reinitialized to empty.
	 */
	private final transient Set<ISurveilleur> surveilleursWhichProcessedAnEvent = new LinkedHashSet<ISurveilleur>();

	/**
	 * keep in this dedicated attribute in order to perform all
	 * {@link ISurveilleurWithTick#tick()} or schedule task to do it.
	 */
	private final transient Set<ISurveilleurWithTick> surveilleursWithTick = new LinkedHashSet<ISurveilleurWithTick>();

	/**
	 * schedule the different {@link ISurveilleurWithTick#tick()} which must be done.
	 */
	private transient Timer timerForTick;

	/**
	 * nominal constructor.
	 */
	public SurveillantGeneral() {
		super("Main monitor"); 
	}

	@Override
	protected ModuleActionResult duringStopToStandby(boolean forced) {
		ModuleActionResult result = super.duringStopToStandby(forced);
		// Runs once until duringStandbyToStop clears the flag; forced goes on even if the parent
		// step failed. If one initialize throws, the rest are skipped, the flag stays unset and
		// FAILED replaces the parent result.
		if ((forced || result.getResult().isSuccess()) && !isInitialized()) {
			try {
				for (ISurveilleur surveilleur : getSurveilleurs()) {
					surveilleur.initialize();
				}
			} catch (SurveillantException e) {
				return new ModuleActionResult(this,
						ModuleActionResult.ActionResult.FAILED, e);
			}
			setInitialized();
		}
		return result;
	}

	@Override
	protected ModuleActionResult duringStandbyToStart(boolean forced) {
		ModuleActionResult result = super.duringStandbyToStart(forced);
		if (forced || result.getResult().isSuccess()) {
			if (logger.isInfoEnabled()) {
				logger.info("schedule tasks to tick surveilleur");
			}
			// A cancelled Timer cannot schedule again, so each start builds a new one; cancelling
			// the previous one first keeps two timers from ticking the same surveilleurs.
			if (null != timerForTick) {
				timerForTick.cancel();
			}
			timerForTick = new Timer("timer for tick surveilleur");
			for (final ISurveilleurWithTick suveilleur : surveilleursWithTick) {
				// Delay 0 gives a first tick at start, then one every getPeriod() milliseconds; a
				// period of zero or less makes schedule throw IllegalArgumentException.
				timerForTick.schedule(new TimerTask() {

					@Override
					public void run() {
						// Ticks run on the Timer thread, so they take the same monitor as perform
						// and setSurveilleurs; a tick never interleaves with an event batch or
						// with a rebuild of the dispatch sets.
						synchronized (SurveillantGeneral.this) {
							tick(suveilleur);
						}
					}
				}, 0 /* immediat */, suveilleur.getPeriod());
			}
		}
		return result;
	}

	@Override
	protected ModuleActionResult duringStartToStandby(boolean forced) {
		ModuleActionResult result = super.duringStartToStandby(forced);
		if (forced || result.getResult().isSuccess()) {
			if (logger.isInfoEnabled()) {
				logger.info("cancel all task to tick surveilleur");
			}
			if (null == timerForTick) {
				logger
						.warn("this method is called but timerForTick is null, so start was not successfull");
			}
			else {
				timerForTick.cancel();
			}
		}
		return result;
	}

	@Override
	protected ModuleActionResult duringStandbyToStop(boolean forced) {
		ModuleActionResult result = super.duringStandbyToStop(forced);
		// Unlike the other transitions, this does not depend on the parent result or on forced;
		// surveilleurs are closed whenever they were initialized.
		if (isInitialized()) {
			try {
				for (ISurveilleur surveilleur : getSurveilleurs()) {
					surveilleur.close();
				}
			} catch (SurveillantException e) {
				return new ModuleActionResult(this,
						ModuleActionResult.ActionResult.FAILED, e);
			}
			setNonInitialized();
		}
		return result;
	}

	/**
	 * Every exception is caught and only logged, because an exception escaping a TimerTask stops
	 * the Timer thread and with it every other scheduled tick.
	 */
	private void tick(ISurveilleurWithTick suveilleur) {
		try {
			suveilleur.tick();
		} catch (Exception e) {
			logger.warn("exception during tick operation", e);
		}
	}

	/**
	 * method which do the perform of each event.
	 * 
	 * @param event
	 *            the event to process.
	 * @throws SurveillantException
	 *             in case of any exception got during operations.
	 */
	protected void internalPerformEvent(SesEventObject event)
			throws SurveillantException {
		// The shared time is moved to the event date before dispatch, so each surveilleur sees the
		// time of the event it is handling.
		SesTime.change(event.getDate());
		// Null when no surveilleur is registered for this type; type-specific surveilleurs run
		// before those that take every event.
		Set<ISurveilleurSupportOneType> surveilleurForThisType = surveilleursPerType
				.get(event.getEventType());
		if (null != surveilleurForThisType) {
			for (ISurveilleur surveilleur : surveilleurForThisType) {
				// The set keeps one entry per surveilleur, so one hit by many events in a batch is
				// flushed once.
				if (surveilleur.perform(event)) {
					surveilleursWhichProcessedAnEvent.add(surveilleur);
				}
			}
		}
		for (ISurveilleur surveilleur : surveilleursNotPerType) {
			if (surveilleur.perform(event)) {
				surveilleursWhichProcessedAnEvent.add(surveilleur);
			}
		}
	}

	@Override
	public void perform(List<SesEventObject> events) {
		// When not writable, events are dropped with only a warning.
		if (isWritable()) {
			long begin;
			if (logger.isInfoEnabled()) {
				begin = System.currentTimeMillis();
			}
			else {
				begin = 0L;
			}
			try {
				// The whole batch, the flush and the reset happen under one lock, so flush runs
				// once per batch, after all its events.
				synchronized (this) {
					for (SesEventObject event : events) {
						internalPerformEvent(event);
					}
					for (ISurveilleur surveilleur : surveilleursWhichProcessedAnEvent) {
						if (surveilleur instanceof ISurveilleurWithFlush) {
							((ISurveilleurWithFlush) surveilleur).flush();
						}
					}
					if (logger.isInfoEnabled()) {
						logger.info(surveilleursWhichProcessedAnEvent.size()
								+ " surveilleurs process at least one event");
					}
					surveilleursWhichProcessedAnEvent.clear();
				}
			} catch (SurveillantException e) {
				// The first failure stops the batch; the remaining events are not performed.
				throw new SesRuntimeException(e);
			}
			if (logger.isInfoEnabled()) {
				logger.info("Total perform time for " + events.size()
						+ " events is " + (System.currentTimeMillis() - begin)
						+ "ms");
			}
		}
		else {
			logger.warn(getHumanName()
					+ " received a perfom with " + events.size()
					+ " events but it is not writable, so events are not processed");
		}
	}

	@Override
	protected long getSubEstimatedTimeForTranslation() {
		// Example: 10 surveilleurs and 3 writable tokens give 60000 + 500 + 600 = 61100 ms.
		return 60 * 1000L /* static */
				+ 50L * getSurveilleurs().size() /* constant for each surveilleur */
				+ getWritableTokenCount() * 20L * getSurveilleurs().size();
	}

	public Set<ISurveilleur> getSurveilleurs() {
		return surveilleurs;
	}

	@Override
	public void setSurveilleurs(Set<ISurveilleur> surveilleurs) {
		// Each surveilleur goes into exactly one of the two dispatch sets; tick support is
		// recorded separately, so a surveilleur can be in both.
		synchronized (this) {
			this.surveilleurs = surveilleurs;
			surveilleursNotPerType = new LinkedHashSet<ISurveilleur>();
			surveilleursPerType = new HashMap<Integer, Set<ISurveilleurSupportOneType>>();
			surveilleursWithTick.clear();
			for (ISurveilleur surveilleur : surveilleurs) {
				if (surveilleur instanceof ISurveilleurSupportOneType) {
					int typeSupport = ((ISurveilleurSupportOneType) surveilleur)
							.getSupportedType();
					Set<ISurveilleurSupportOneType> surveilleurForThisType = surveilleursPerType
							.get(typeSupport);
					if (null == surveilleurForThisType) {
						surveilleurForThisType = new LinkedHashSet<ISurveilleurSupportOneType>();
						surveilleursPerType.put(typeSupport,
								surveilleurForThisType);
					}
					surveilleurForThisType
							.add((ISurveilleurSupportOneType) surveilleur);
				}
				else {
					surveilleursNotPerType.add(surveilleur);
				}
				if (surveilleur instanceof ISurveilleurWithTick) {
					surveilleursWithTick.add((ISurveilleurWithTick) surveilleur);
				}
			}
		}
	}

	/**
	 * for more easy injection.
	 * 
	 * @param surveilleurs
	 *            a table from which we build a set and then we used
	 *            {@link #setSurveilleurs(Set)} to set the values.
	 */
	public void setSurveilleurs(ISurveilleur[] surveilleurs) {
		// LinkedHashSet keeps array order and drops duplicate entries.
		setSurveilleurs(new LinkedHashSet<ISurveilleur>(Arrays
				.asList(surveilleurs)));
	}
}
