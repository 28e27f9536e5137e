package com.daldetro.modules.entite.module.impl;

import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult.ActionResult;
import com.daldetro.modules.service.manager.IModulesMgr.ModuleAction;

import org.apache.log4j.Logger;

/**
 * Runs an action on a module in its own thread and tracks its execution time and timeout.
 */
public class RunnableActionOnModule implements Runnable {


	/** the logger. */
    private static final Logger LOGGER = Logger.getLogger(RunnableActionOnModule.class.getName());

	
	/** target module. */
	private IModule module;

	/** target action. */
	private ModuleAction action;
	
	/** forced action. */
	private boolean forced ;
	
	/** action result. */
	private volatile ModuleActionResult actionResult;	

	/** thread. */
	private final transient Thread thread;

	/** start event in current action. */
	private transient volatile long begin;

	/** end event in current action, it's zero if action isn't over. */
	private transient volatile long end;	

	/** minimum timeout set by Modules Manager. */
	private final transient long minTimeout;
	
	/** count of thread stop called. */
	private transient int threadStopCount;
	
	/** true while the action is running. */
	private transient volatile boolean running =false;
	
	/** the max estimated translation seen while the action is running. */
	private transient  long maxEstimatedTranslation;
	
	
	/**
	 * Default constructeur, thread is't started.
	 *
	 * @param module the module
	 * @param action the action
	 * @param minTimeout the minimal limit in ms added to the estimated translation before timeout
	 * @param forced set to true to get forced behavior
	 */
	public RunnableActionOnModule(IModule module, ModuleAction action, long minTimeout,  boolean forced) {
		super();
		this.module = module;
		this.action = action;
		// Starts as RUNNING, so a caller reading getActionResult before the thread finishes sees
		// RUNNING.
		this.actionResult = new ModuleActionResult(module, ActionResult.RUNNING);
		// The thread is created but not started; threadStart starts it. Its name uses the forced
		// parameter, not the field assigned below.
		this.thread = new Thread(this,module + " does " + action + (forced?" with forced option":""));	
		this.minTimeout = minTimeout;
		this.forced = forced;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {		
		try{
			LOGGER.info("start action: "+ action + " for module: " + module);
			// begin is set before running turns true, so isTimeOut never measures from an unset
			// begin.
			begin = System.currentTimeMillis();
			running = true;
			ModuleActionResult result;
			if(ModuleAction.START.equals(action)){
				if(forced){
					result = module.forceStart();
				} else {
					result = module.start();
				}
			}else if(ModuleAction.STOP.equals(action)){
				if(forced){
					result = module.forceStop();
				} else {
					result = module.stop();
				}
			}else if(ModuleAction.STANDBY.equals(action)){
				if(forced){
					result = module.forceStandby();
				} else {
					result = module.standby();
				}
			}else if(ModuleAction.RELOAD.equals(action)){
				// no forced
				result = module.reload();
			}else{
				// here is probably a future unknown action
				result = new ModuleActionResult(module, ActionResult.ERROR, new IllegalStateException("action: " + action + " is not supported."));
			}
			// In forced mode any non-success result becomes SUCCESS, with the real result attached
			// as an element so it stays visible.
			if(forced && !result.getResult().isSuccess()){
				ModuleActionResult resultForced = new ModuleActionResult(module, ActionResult.SUCCESS, "action is in forced mode so old result: " + result.getResult() + " is changed to SUCCESS");
				resultForced.addElement(result);
				// this result is the global result
				actionResult = resultForced;
			}else{
				// this result is the global result
				actionResult = result;
			}
		} catch(Throwable t){
			// Catches Errors too. It marks whichever result is current: the initial RUNNING one,
			// or the one already assigned if the failure came after.
			actionResult.setResult(ActionResult.ERROR, t);
		} finally {
			// action is over, end is set
			end = System.currentTimeMillis();
			LOGGER.info("action result for module: "+ module + " with action: "+ action +" is " + actionResult.getResult() + ". Time used: "+(end-begin)+"ms");
			running = false;
		}
	}
	
	/**
	 * This method return true if timeout is reached for current action.
	 *
	 * @return true, if timeout in current transaction
	 */
	public boolean isTimeOut(){
		boolean timeOut = false;
		// Not running covers both before run starts and after it ends, so the timeout never fires
		// in either.
		if(running){
			long estimatedTranslation = module.getEstimatedTranslation();
			// maximum value is used for all calling process ended
			maxEstimatedTranslation = Math.max(maxEstimatedTranslation, estimatedTranslation);
			if(getCurrentExecutionTime() > maxEstimatedTranslation + minTimeout){
				timeOut = true;
			}
		}else{
			timeOut = false;
		}
		return timeOut;
	}

	/**
	 * Gets the current action time, from start to latest result or current instant if thread is running.
	 *
	 * @return the current execution time
	 */
	private long getCurrentExecutionTime() {
		// end is 0 until run finishes, so a running action is measured against the current time.
		return end >0 ? end - begin : System.currentTimeMillis() - begin;
	}

	/**
	 * thread start.
	 *
	 */
	public void threadStart(){
		thread.start();
	}


	/**
	 * interrupt the thread.
	 *
	 */
	public void threadStop(){
		// The logged count is the number of calls before this one.
		LOGGER.warn("call thread stop, interrupt the thread (already call "+ threadStopCount + " times), action is: " + this);
		// Interrupt only asks the thread to stop; it stays alive until the module code returns,
		// which isThreadAlive reports.
		thread.interrupt();
		threadStopCount ++;
	}

	/**
	 * Checks if thread is alive.
	 *
	 * @return true, if is thread alive
	 */
	public boolean isThreadAlive() {
		return thread.isAlive();
	}

	/**
	 * Gets the count of call on method stop.
	 *
	 * @return the thread stop count
	 */
	public int getThreadStopCount(){
		return threadStopCount;
	}

	/**
	 * Gets the action.
	 *
	 * @return the action
	 */
	public ModuleAction getAction() {
		return action;
	}

	/**
	 * Gets the module.
	 *
	 * @return the module
	 */
	public IModule getModule() {
		return module;
	}


	/**
	 * Gets the results.
	 *
	 * @return the results
	 */
	public ModuleActionResult getActionResult() {
		return actionResult;
	}

	/**
	 * checks if is forced.
	 *
	 * @return true, if is forced
	 */
	public boolean isForced() {
		return forced;
	}

	/**
	 * sets the action.
	 *
	 * @param action the new action
	 */
	public void setAction(ModuleAction action) {
		this.action = action;
	}

	/**
	 * sets the module.
	 *
	 * @param module the new module
	 */
	public void setModule(IModule module) {
		this.module = module;
	}


	/**
	 * sets the action result.
	 *
	 * @param result the new action result
	 */
	public void setActionResult(ModuleActionResult result) {
		this.actionResult = result;
	}

	/**
	 * set forced on or off.
	 *
	 * @param forced the new forced
	 */
	public void setForced(boolean forced) {
		this.forced = forced;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((action == null) ? 0 : action.hashCode());
		result = prime * result + ((actionResult == null) ? 0 : actionResult.hashCode());
		// begin, end, running and the stop count change during the run, so the hash and equality
		// change while the action runs.
		result = prime * result + (int) (begin ^ (begin >>> 32));
		result = prime * result + (int) (end ^ (end >>> 32));
		result = prime * result + (running ? 1231 : 1237);
		result = prime * result + ((module == null) ? 0 : module.hashCode());
		result = prime * result + ((thread == null) ? 0 : thread.hashCode());
		result = prime * result + threadStopCount;
		result = prime * result + (int) (minTimeout ^ (minTimeout >>> 32));
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RunnableActionOnModule other = (RunnableActionOnModule) obj;
		if (action == null) {
			if (other.action != null)
				return false;
		} else if (!action.equals(other.action))
			return false;
		if (actionResult == null) {
			if (other.actionResult != null)
				return false;
		} else if (!actionResult.equals(other.actionResult))
			return false;
		if (begin != other.begin)
			return false;
		if (end != other.end)
			return false;
		if (running != other.running)
			return false;
		if (module == null) {
			if (other.module != null)
				return false;
		} else if (!module.equals(other.module))
			return false;
		if (thread == null) {
			if (other.thread != null)
				return false;
		} else if (!thread.equals(other.thread))
			return false;
		if (threadStopCount != other.threadStopCount)
			return false;
		if (minTimeout != other.minTimeout)
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(400);
		buffer.append("target module is: ").append(module);
		buffer.append(" action is: ").append(action);
		buffer.append(" timeout is: ").append(Math.max(maxEstimatedTranslation, minTimeout));
		if(running){
			buffer.append(" current execution time is: ").append(getCurrentExecutionTime()).append("ms, start is: ").append(begin).append("ms");
			// Calling isTimeOut here also queries the module and can raise
			// maxEstimatedTranslation.
			if(isTimeOut()){
				buffer.append(" count of stop called equals ").append(threadStopCount);
			}
		}else{
			buffer.append(" execution is over. Result is: ").append(actionResult);
		}
		return buffer.toString();
	}

}
