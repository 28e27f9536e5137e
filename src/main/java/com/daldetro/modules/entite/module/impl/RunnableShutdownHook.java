package com.daldetro.modules.entite.module.impl;

import com.daldetro.modules.service.manager.AlreadyOneActionOnModulesMgrException;
import com.daldetro.modules.service.manager.IModulesMgr;

import org.apache.log4j.Logger;

/**
 * This class is in charge to stop parrallels managed modules if IIS is shutdown by IIS administrator tootl or by the system.
 *
 */
public class RunnableShutdownHook extends Thread implements Runnable{

	/** the shared logger. */
	protected final transient Logger logger = Logger.getLogger(this.getClass());
	
	/** the count of time to say normal stop all on modules. */
	private final transient int stopWithoutForceCount;

	/** the count of time to say forced stop all on modules. */
	private final transient int stopWithForceCount;

	/** the delay between two try. */
	private final transient long timeToSleepBetweenTwoTry;

	/** the target modules manager. */
	private final transient IModulesMgr modulesMgr;

	/**
	 * Instantiates a new runnable shutdown hook.
	 *
	 * @param modulesMgr the target modules manager
	 * @param stopWithoutForcedCount the count of the normal stop all on modules
	 * @param stopWithForceCount the count of forced stop all on modules
	 * @param timeToSleepBetweenTwoTry the delay between two try
	 */
	public RunnableShutdownHook(IModulesMgr modulesMgr, int stopWithoutForcedCount, int stopWithForceCount, long timeToSleepBetweenTwoTry) {
		if(null == modulesMgr){
			throw new IllegalArgumentException("modulesMgr must be present !");
		}
		// One positive count is enough; the other may be zero.
		if(stopWithoutForcedCount<=0 && stopWithForceCount<=0){
			throw new IllegalArgumentException("stopWithoutForceCount or stopWithForceCount must be greater than 0 !");
		}
		this.stopWithoutForceCount = stopWithoutForcedCount;
		this.stopWithForceCount = stopWithForceCount;
		this.timeToSleepBetweenTwoTry = timeToSleepBetweenTwoTry;
		this.modulesMgr = modulesMgr;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		logger.warn("Shutdown sequence is running");
		ModulesActionResult results = null;
		// send stop
		if(null != modulesMgr){

			boolean forced = false;
			// At most the sum of both counts tries; the loop ends at the first successful global
			// result.
			for (int i = 0;
					i < stopWithoutForceCount + stopWithForceCount && (results==null || !results.getGlobalResult().isSuccess());
					i++) {
				// switch to forced after stopWithoutForceCount tries
				if(!forced && i>=stopWithoutForceCount){
					logger.warn("Now, we try to stop with forced option");
					forced=true;
				}
				logger.info("try so stop all modules with forced: " + forced);
				try {
					// When this throws, results keeps the previous try's value, or null if no try
					// has returned.
					results = modulesMgr.actionOnAll(IModulesMgr.ModuleAction.STOP, forced);
				} catch(RuntimeException e){
					logger.error(i+1 + " times to stop all modules causes an unexpected exception",e);
				} catch(AlreadyOneActionOnModulesMgrException e) {
					logger.warn(i+1 + " times to stop all modules",e);
				}
				if(null== results || !results.getGlobalResult().isSuccess()){
					try {
						// Also sleeps after the last failed try, which delays the end of the hook.
						Thread.sleep(timeToSleepBetweenTwoTry);
					} catch (InterruptedException e) {
						// An interrupt switches to forced mode before the normal tries are used
						// up. Catching it clears the thread's interrupt status.
						logger.fatal("during two try an InterruptedException is catch, next stop will be forced",e);
						forced=true;
					}

				}
			}
		}
		// Null means no try returned a result at all.
		if(null == results) {
			logger.error("Modules shutdown sequence is in quick exit without stop modules");
		} else {
			logger.warn("Modules shutdown result sequence is "+ results);
		}
	}

}
