/*
 * Watches for CPU starvation with a timer that ticks every ten seconds. Each tick compares the
 * wall time since the previous tick with a configured maximum, and logs one fatal alert when ticks
 * arrive late. Starting the module creates the timer and sets the reference time, and stopping
 * cancels the timer. The setter turns seconds into milliseconds, and afterPropertiesSet checks
 * that value.
 */
package com.daldetro.cpumonitor;

import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;
import com.daldetro.modules.entite.module.impl.AbstractEventModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class CpuResourceMonitor extends AbstractEventModule implements InitializingBean {

	private static final Logger MEMORY_MONITORING = Logger.getLogger("MEMORY_MONITORING");
	private Timer timer;
	private long referenceTime;
	/**
	 * Held in milliseconds despite its name, and -1 marks it as unset.
	 */
	private int maxElapseSec=-1;
	/**
	 * Limits the fatal alert to one per run of late ticks, and the first on-time tick clears it.
	 */
	private boolean notified;
	



	/**
	 * {@inheritDoc}
	 */
	@Override
	protected long getSubEstimatedTimeForTranslation() {
		return 2 * 1000;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		Assert.isTrue(maxElapseSec!=-1,"maxElapseSec must be set");
		// The check is in milliseconds, so the configured seconds must exceed 11: a setting of 12
		// gives 12000 and passes, while 11 gives 11000 and fails, which keeps the limit above the
		// 10-second tick period.
		Assert.isTrue(maxElapseSec>11*1000,"maxElapseSec must be set to value greater than 11");
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ModuleActionResult duringStopToStandby(boolean forced) {
		return new ModuleActionResult(this, ModuleActionResult.ActionResult.SUCCESS);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ModuleActionResult duringStandbyToStop(boolean forced) {
		return new ModuleActionResult(this, ModuleActionResult.ActionResult.SUCCESS);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ModuleActionResult duringStandbyToStart(boolean forced) {
		ModuleActionResult actionResult = null;

		try {
			// A cancelled Timer cannot be rescheduled, so each start builds a new one.
			timer = new Timer("CPU Resource Monitor Timer");
			// Reset here so the first tick measures from the start and not from a tick taken
			// before an earlier stop.
			referenceTime=System.currentTimeMillis();
			timer.schedule(new InternalTimerTask(), 10*1000,10*1000);
			actionResult = new ModuleActionResult(this, ModuleActionResult.ActionResult.SUCCESS);
		} catch (Exception exception) {
			logger.error("start error", exception);
			actionResult = new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED,
					exception);
		}
		return actionResult;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ModuleActionResult duringStartToStandby(boolean forced) {
		ModuleActionResult actionResult = null;

		try {
			timer.cancel();
			actionResult = new ModuleActionResult(this, ModuleActionResult.ActionResult.SUCCESS);
		} catch (Exception exception) {
			logger.error("stop error", exception);			
			actionResult = new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED,
					exception);
		}


		return actionResult;
	}


	private class InternalTimerTask extends TimerTask {

		@Override
		public void run() {
			try {
				long currentTime=System.currentTimeMillis();
				long elapse=currentTime-referenceTime;
				
				
				MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();
				MEMORY_MONITORING.info("For info. Time elapsed="+elapse +"| Test memory(heap)=" +memoryBean.getHeapMemoryUsage()+"| Test memory(non heap)=" +memoryBean.getNonHeapMemoryUsage());
				
				
				// With 15 seconds configured, a tick 16000 ms after the previous one raises the
				// alert, while one 10050 ms after clears notified.
				if(elapse>maxElapseSec) {
					if(!notified) {
						logger.fatal("low cpu resource for application "+(elapse/1000)+"S elapsed, greater than max allowed "+(maxElapseSec/1000)+" for a 10 S loop");

						notified=true; 
						
						Logger.getLogger("TXMIT_MONITORING").error("CPU RESOURCE LOW");
					}
				} else {
					notified=false;
				}
				// Each tick measures only the gap since the previous tick.
				referenceTime=currentTime;
			} catch (Exception exception) {
				// Caught so the task keeps running, since an exception escaping run would end the
				// Timer thread and all later ticks.
				logger.error("cpu resource minitoring internal error", exception);
				fireEventAsync(new EventThrowable(this,
						exception));
			}

		}

	}


	/**
	 * @param maxElapseSec the maxElapseSec to set
	 */
	public void setMaxElapseSec(int maxElapseSec) {
		this.maxElapseSec = maxElapseSec*1000;
	}
	
	

}
