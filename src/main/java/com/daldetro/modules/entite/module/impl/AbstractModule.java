package com.daldetro.modules.entite.module.impl;

import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.IModuleInitialized;
import com.daldetro.modules.entite.module.IModuleReadable;
import com.daldetro.modules.entite.module.IModuleWritable;
import com.daldetro.modules.entite.module.impl.ModuleActionResult.ActionResult;

import org.apache.log4j.Logger;

/**
 * <p>A module is an object that follow the model : </p>
 * <hr/>
 * <ul>
 * 		<li>One, and only one {@link ModuleStatus}  is provided</li>
 * 		<li>A change of a state should never be done more than once. For example, 
 * 			if the {@link AbstractModule} is already in the standby state, then
 * 			the method {@link #standby()} should do nothing (or almost nothing)</li>
 * 	</ul>
 *	<hr/>
 *	<p> Module provides function to manage lifecycle of an inside smaller class called token.
 *		Module allows to gets a token if the module is readable witch is, to say resume, when
 *		the module is either in the state start, with the pending state start, or in the state standby.
 *		This avoid the stop of a module when someone is reading something. When the someone has done
 *		the reading operation, the object should release the token.
 *		Module allows to gets a token if the module is writable witch is, to say resume, when
 *		the module is in the state start with the pending state start. 
 *	</p>
 * 		<hr/>
 * 		 <p>
 * 			The {@link AbstractModule} is a state machine, that is to say that the method
 * 			{@link #standby()}, {@link #start()} or {@link #stop()} will initiate a move 
 * 			by say in which state the module should be when all moves are performed.
 * 		</p>
 */
public abstract class AbstractModule implements IModule, IModuleWritable, IModuleReadable
	,IModuleInitialized {

	protected final transient Logger logger 				= Logger
			.getLogger(getClass());

	/**
	 * Polling interval in milliseconds used by standby and stop while they wait for tokens to be
	 * released.
	 */
	private long waitBetweenTwoVerification = 50;
	/**
	 * Starts as STOP/STOP. Changes happen under this object's lock, and getStatus only hands out
	 * copies.
	 */
	private final transient ModuleStatus moduleStatus = 
		new ModuleStatus(ModuleStatusState.STOP, ModuleStatusState.STOP);

	private transient boolean dirtyState;
	private transient boolean initialized;
	/**
	 * Tokens handed out and not yet released. Releases clamp at zero, so these counts never go
	 * negative.
	 */
	private transient int writableTokenCount;
	private transient int readableTokenCount;
	
	private String humanName;

	public AbstractModule() {
		this(null);
	} 

	/**
	 * Constructs a module with the given human name
	 */
	public AbstractModule(String humanName) {
		super();
		// A null name becomes "", so humanName is then " (" followed by the class name and ")".
		initHumanName(null == humanName?"":humanName);
	} 
	
	/**
	 * start or stop are no more reliable states
	 */
	public boolean isDirty() {
		boolean dirtyState;
		synchronized (this) {
			dirtyState = this.dirtyState;
		}
		return dirtyState;
	}

	/**
	 *  pending standby or current standby
	 *  @see IModule#standby()
	 */
	public ModuleActionResult standby() {
		ModuleActionResult result = new ModuleActionResult(this);
		
		// Already in standby: setState also cancels any pending next state, leaving
		// STANDBY/STANDBY.
		if (getCurrentState().equals(ModuleStatusState.STANDBY)) {
			setState(ModuleStatusState.STANDBY);
		}else {
			// set next state first
			setNextState(ModuleStatusState.STANDBY);
			// With the next state now STANDBY, isWritable is false and no new writable token is
			// granted, so the loop ends once current holders release theirs.
			if (getCurrentState().equals(ModuleStatusState.START)) {
				boolean continueToWait = true;
				do {
					// if there is more writable token that zero,
					// we should wait
					continueToWait = getWritableTokenCount()>0;
					if (continueToWait) {
						try {
							logger.debug("sleep " + waitBetweenTwoVerification + 
							"ms");
							// No timeout: a writer that never releases keeps this call waiting
							// until the thread is interrupted.
							Thread.sleep(waitBetweenTwoVerification);
						} catch (InterruptedException e) {
							// An interrupted wait leaves the transition half done, so the module
							// is marked dirty and dropped to STOP/STOP, and FAILED is returned
							// with the exception as element.
							dirty();
							setState(ModuleStatusState.STOP);
							return new ModuleActionResult(this, ActionResult.FAILED, e);
						}
					}
				} while (continueToWait);

				// Success moves the current state to STANDBY; any other result resets the next
				// state to START.
				result.mergeResultKeepWorst(internalStartToStandbyWithNextState(false));
			}else {				
				// the current state is stop
				result.mergeResultKeepWorst(internalStopToStandbyWithNextState(false));
			}
		}
		return result;
	}

	/**
	 * attemp to transit from state start to state standby
	 * ensure to call this method only if the current state is pending standby state
	 */
	private ModuleActionResult internalStartToStandbyWithNextState(boolean forced) {
		// A RuntimeException from the hook becomes an ERROR result. The finally block always
		// settles the next state; if anything else escapes, result is still null and the next
		// state reverts to current. A forced move then sets the target state whatever the result.
		ModuleActionResult result = null;
		try {
			result = duringStartToStandby(forced);
		} catch (RuntimeException e) {
			logger.error("runtime error",e);
			result =  new ModuleActionResult(this, ActionResult.ERROR,e);
		}finally{
			changeNextStateWithResult(result);
		}
		if (forced) {
			setState(ModuleStatusState.STANDBY);
		}
		return result;
	}

	private ModuleActionResult internalStopToStandbyWithNextState(boolean forced) {
		ModuleActionResult result = null;
		try {
			result = duringStopToStandby(forced);
		} catch (RuntimeException e) {
			logger.error("runtime error",e);
			result =  new ModuleActionResult(this, ActionResult.ERROR,e);
		}finally{
			changeNextStateWithResult(result);
		}
		if (forced) {
			setState(ModuleStatusState.STANDBY);
		}
		return result;
	}
	
	private ModuleActionResult internalStandbyToStopWithNextState(boolean forced) {
		ModuleActionResult result = null;
		try {
			result = duringStandbyToStop(forced);
		} catch (RuntimeException e) {
			result =  new ModuleActionResult(this, ActionResult.ERROR,e);
		}finally{
			changeNextStateWithResult(result);
		}
		if (forced) {
			setState(ModuleStatusState.STOP);
		}
		return result;
	}
	
	private ModuleActionResult internalStandbyToStartWithNextState(boolean forced) {
		ModuleActionResult result = null;
		try {
			result = duringStandbyToStart(forced);
		} catch (RuntimeException e) {
			result =  new ModuleActionResult(this, ActionResult.ERROR,e);
		}finally{
			changeNextStateWithResult(result);
		}
		if (forced) {
			setState(ModuleStatusState.START);
		}
		return result;
	}

	private void changeNextStateWithResult(ModuleActionResult result) {
		// A null result covers a hook that returned null or threw something other than
		// RuntimeException.
		if (null != result && result.isSuccess()) {
			nextState();
		}else{
			setNextStateToCurrent();
		}
	}
	
	public ModuleActionResult forceStart() {
		ModuleActionResult result = new ModuleActionResult(this);
		
		// A forced start from STOP goes through standby first, so duringStopToStandby runs before
		// duringStandbyToStart.
		if (ModuleStatusState.STOP.equals(getCurrentState())) {
			result.mergeResultKeepWorst(forceStandby());
		}
		logger.warn(getLogModuleName() + " force start");
									
		setInitialized();
		synchronized (this) {
			// Outstanding tokens are forgotten. Holders that release later are absorbed by the
			// clamp at zero.
			writableTokenCount = 0;
			readableTokenCount = 0;
		}
		
		// forced=true sets START/START even if the hook failed, and the module is then marked
		// dirty.
		result.mergeResultKeepWorst(internalStandbyToStartWithNextState(true));
		dirty();
		return result;
	}
	
	public ModuleActionResult forceStop() {
		ModuleActionResult result = new ModuleActionResult(this);
		
		// From START a forced stop goes through standby first, and that path also zeroes the
		// writable count.
		if (ModuleStatusState.START.equals(getCurrentState())) {
			result.mergeResultKeepWorst(forceStandby());
		}

		logger.warn(getLogModuleName() + " force stop");

		synchronized (this) {
			// Only readers are discarded here. When the call starts from STANDBY, the writable
			// count is left as it is.
			readableTokenCount = 0;
		}
		setNextState(ModuleStatusState.STOP);
		result.mergeResultKeepWorst(internalStandbyToStopWithNextState(true));
		dirty();
		return result;
	}
	
	public ModuleActionResult forceStandby() {
		ModuleActionResult result = new ModuleActionResult(this);
		
		synchronized (this) {
			// Writers still holding tokens are not waited for, unlike in standby().
			writableTokenCount = 0;
		}
		// set the nextState to STANDBY because it is not more the problem of the 
		// module to indicate that it is in a pending state
		setNextState(ModuleStatusState.STANDBY);
		// From STANDBY neither hook runs; only the next state is set, and the module is still
		// marked dirty.
		if (ModuleStatusState.STOP.equals(getCurrentState())){
			result.mergeResultKeepWorst(internalStopToStandbyWithNextState(true));
		}else if (ModuleStatusState.START.equals(getCurrentState())){
			result.mergeResultKeepWorst(internalStartToStandbyWithNextState(true));
		}
		dirty();
		return result;
	}

	public ModuleStatus getStatus() {
		ModuleStatus status;
		synchronized (this) {
			// The copy keeps callers from changing the live status, and the lock makes current and
			// next state a consistent pair.
			status = new ModuleStatus(moduleStatus);
		}
		return status;
	}

	public ModuleActionResult reload() {
		logger.info("reload module" + humanName);
		return new ModuleActionResult(this);
	}

	public ModuleActionResult start() {
		ModuleActionResult result;
		// Repeated start is a no-op. From STOP or STANDBY the standby-to-start hook is called
		// directly.
		if (ModuleStatusState.START.equals(getCurrentState())) {
			result = new ModuleActionResult(this);
		}else{
			setNextState(ModuleStatusState.START);
			result = internalStandbyToStartWithNextState(false);
		}
		return result;
	}
	
	public ModuleActionResult stop() {
		logger.info("stop module");

		ModuleActionResult result;
		if (ModuleStatusState.STOP.equals(getCurrentState())) {
			result = new ModuleActionResult(this);
		}else{
			setNextState(ModuleStatusState.STOP);

			// while there is some reader, we should wait !!
			boolean continueToWait = true;
			// Waits until every readable token is released. There is no timeout, so a holder that
			// never releases blocks this call until it is interrupted.
			do {
				// if there is more readable token than zero, we should wait
				continueToWait = getReadableTokenCount()> 0;
				if (continueToWait) {
					try {
						logger.debug("sleep " + waitBetweenTwoVerification + 
						"ms");
						Thread.sleep(waitBetweenTwoVerification);
					} catch (InterruptedException e) {
						dirty();
						setState(ModuleStatusState.STOP);
						return new ModuleActionResult(this, ActionResult.FAILED, e);
					}
				}
			} while (continueToWait);				
			
			// The same hook runs whether the current state is START or STANDBY.
			result = internalStandbyToStopWithNextState(false);
		}
		return result;
	}

	/** 
	 * This method should be implemented as fast as possible and if possible without blocking.
	 * 
	 * @return true if
	 * <ul>
	 * <li>current state is {@link ModuleStatusState#START}</li>
	 * <li>and next state is {@link ModuleStatusState#START}</li>
	 * <li>or current state is {@link ModuleStatusState#STANDBY}</li>
	 * <li>and next state is not {@link ModuleStatusState#STOP}</li>
	 * 	</ul>
	 */
	protected boolean isReadable() {

		synchronized (this) {
			// Readable when fully started, or in standby unless a stop is pending. Any pending
			// move away from START refuses new readers. The lock is re-entrant, so calling this
			// from getReadableToken is fine.
			return (ModuleStatusState.START.equals(getCurrentState())
					&& ModuleStatusState.START.equals(getNextState()))
			|| (ModuleStatusState.STANDBY.equals(getCurrentState())
					&& !ModuleStatusState.STOP.equals(getNextState()));
		}
	}

	/**
	 * This method should be implemented as fast as possible and if possible without blocking.
	 * @return true if all following propositions are true :
	 * <ul>
	 * <li>current state is {@link ModuleStatusState#START}</li>
	 * <li>and next state is {@link ModuleStatusState#START}</li>
	 * 	</ul>
	 */
	protected boolean isWritable() {
		synchronized (this) {
			// Writable only at START/START, so any pending transition refuses new writers.
			return ModuleStatusState.START.equals(getCurrentState())
					&& ModuleStatusState.START.equals(getNextState());
		}
	}

	/**
	 * please uses always this methode when using nextState property
	 * @return the next state
	 */
	private ModuleStatusState getNextState() {
		return moduleStatus.getNextState();
	}

	/**
	 * please uses always this methode when using currentState property
	 * @return the current state
	 */
	private ModuleStatusState getCurrentState() {
		return moduleStatus.getCurrentState();
	}

	protected int getWritableTokenCount() {
		int writableTokenCount;
		synchronized (this) {
			writableTokenCount = this.writableTokenCount;
		}
		return writableTokenCount;
	}

	protected int getReadableTokenCount() {
		int readableTokenCount;
		synchronized (this) {
			readableTokenCount = this.readableTokenCount;
		}
		return readableTokenCount;
	}

	protected void nextState() {
		synchronized (this) {
			logger.info(getLogModuleName() + 
					" new state is: " + moduleStatus.getNextState());
			// Commits the pending transition: the current state takes the next state's value.
			moduleStatus.setCurrentState(moduleStatus.getNextState());
		}
	}

	protected void setState(ModuleStatusState state) {
		synchronized (this) {
			logger.info(getLogModuleName() + " new state is " + 
					state);
			
			// Current and next state become equal, meaning no transition is pending.
			moduleStatus.setCurrentState(state);
			moduleStatus.setNextState(state);
		}
	}

	protected void setNextStateToCurrent() {
		synchronized (this) {
			logger.info(getLogModuleName() + " next state is set to current state " + 
					moduleStatus.getCurrentState());
			
			// Abandons a pending transition and keeps the module where it is.
			moduleStatus.setNextState(moduleStatus.getCurrentState());
		}
	}

	
	protected void setNextState(ModuleStatusState state) {
		synchronized (this) {
			logger.info(getLogModuleName() + " next state is " + 
					state);
			
			moduleStatus.setNextState(state);
		}
	}
	
	protected String getLogModuleName() {
		return "module " + humanName;
	}
	

	/**
	 * By using this methode, it is ensure that the state
	 * of readability is always the same and respect the program code
	 */
	public void getReadableToken() throws IllegalStateException {
		synchronized (this) {
			// The check and the increment share one lock, so no reader is counted after the module
			// stopped being readable.
			if (!isReadable()) {
				throw new IllegalStateException("module " + 
						this + " is not readable");
			}
			if (logger.isDebugEnabled()) {
				logger.debug(getLogModuleName() + " gets a readable token");
			}
			readableTokenCount++;
		}		
	}
	/**
	 * If the token is not released, the readableTokenCount will never be decremented and
	 * therefore the module will never goes into the stop state and previous locked threads
	 * will never be unlocked...
	 */
	public void releaseReadableToken() {
		synchronized (this) {
			if (logger.isDebugEnabled()) {
				logger.debug(getLogModuleName() + " releases a readable token");
			}
			readableTokenCount--;
			// An unmatched release leaves the count at zero: 0 becomes -1, then 0.
			readableTokenCount = Math.max(readableTokenCount, 0);
		}

	}

	/**
	 * By using this methode, it is ensure that the state
	 * of writability is always the same and respect the program code
	 */
	public void getWritableToken() throws IllegalStateException {
		synchronized (this) {
			if (!isWritable()) {
				throw new IllegalStateException("module " + 
						this + " is not writable");
			}
			if (logger.isDebugEnabled()) {
				logger.debug(getLogModuleName() + " gets a writable token");
			}

			writableTokenCount++;
		}		
	}

	/**
	 * If the token is not released, the writableTokenCount will never be decremented and
	 * therefore the module will never goes into the standby state and previous locked threads
	 * will never be unlocked...
	 */
	public void releaseWritableToken() {
		synchronized (this) {
			if (logger.isDebugEnabled()) {
				logger.debug(getLogModuleName() + " releases a writable token");
			}
			writableTokenCount--;
			// An unmatched release is clamped to zero, as for readable tokens.
			writableTokenCount = Math.max(writableTokenCount, 0);
		}
	}

	public long getEstimatedTranslation() {
		long estimatedTimeForTranslation;

		synchronized (this) {
			estimatedTimeForTranslation = 0;

			// if the current state is equal to the next state,
			// that the translation is done or watever
			if (!getCurrentState().equals(getNextState())) {
				estimatedTimeForTranslation = getSubEstimatedTimeForTranslation();
			}
		}

		return estimatedTimeForTranslation;
	}

	/**
	 * the source module is no more more in a valid start or stop state
	 */
	protected void dirty() {
		synchronized (this) {
			logger.warn("now, module " + humanName + " is dirty");
			dirtyState = true;
		}
	}

	protected void clean() {
		synchronized (this) {
			logger.info("now, module " + humanName + " is clean");
			dirtyState = false;
		}
	}

	
	public boolean isInitialized() {
		synchronized (this) {
			return initialized;
		}
	}

	protected void setInitialized() {
		synchronized (this) {
			logger.info("set initialized to true by module " + humanName);
			initialized = true;
		}
		
	}

	protected void setNonInitialized() {
		synchronized (this) {
			logger.info("set initialized to false by module " + humanName);
			initialized = false;
		}
	}

	/**
	 * This method is called while getting the pending standby state. Obviously this 
	 * during method is should return in a major number of time because it will block the use
	 * in read or/and write mode, the application may freeze
	 * 
	 * The previous state is {@link ModuleStatusState#STOP} and the next state is the state 
	 * {@link ModuleStatusState#STANDBY}. At the end of execution, the 
	 * {@link #moduleStatus} will be changed to <tt>previous state = next state = 
	 * {@link ModuleStatusState#STANDBY}</tt>.
	 * 
	 * This methode is called prior this condition :
	 *  
	 * <code>
	 * getCurrentState().equals(ModuleStatusState.STOP)<br/>
	 * &nbsp;&nbsp;&nbsp;&amp;&amp; getNextState().equals(ModuleStatusState.STANDBY)
	 * </code>
	 * 
	 * @param forced indicates that the arriving to the state {@link ModuleStatusState#STANDBY} is forced
	 * if the value is true
	 */
	protected ModuleActionResult duringStopToStandby(boolean forced) {
		return new ModuleActionResult(this,ActionResult.SUCCESS);
	};

	/**
	 * This method is called while getting the pending stop state. Obviously this 
	 * during method is should return in a major number of time because it will block the use
	 * in read or/and write mode, the application may freeze
	 * 
	 * The previous state is {@link ModuleStatusState#STANDBY} and the next state is the state 
	 * {@link ModuleStatusState#STOP}. At the end of execution, the 
	 * {@link #moduleStatus} will be changed to <tt>previous state = next state = 
	 * {@link ModuleStatusState#STOP}</tt>.
	 * 
	 * This methode is called prior this condition :
	 *  
	 * <code>
	 * getCurrentState().equals(ModuleStatusState.STANDBY)<br/>
	 * &nbsp;&nbsp;&nbsp;&amp;&amp; getNextState().equals(ModuleStatusState.STOP)
	 * </code>
	 * 
	 * 
	 * @param forced indicates that the arriving to the state {@link ModuleStatusState#STOP} is forced
	 * if the value is true
	 */
	protected ModuleActionResult duringStandbyToStop(boolean forced) {
		return new ModuleActionResult(this,ActionResult.SUCCESS);
	}

	/** 
	 * This method is called while getting the pending standby state. Obviously this 
	 * during method is should return in a major number of time because it will block the use
	 * in read or/and write mode, the application may freeze
	 * 
	 * The previous state is {@link ModuleStatusState#START} and the next state is the state 
	 * {@link ModuleStatusState#STANDBY}. At the end of execution, the 
	 * {@link #moduleStatus} will be changed to <tt>previous state = next state = 
	 * {@link ModuleStatusState#STANDBY}</tt>.
	 * 
	 * This methode is called prior this condition :
	 *  
	 * <code>
	 * getCurrentState().equals(ModuleStatusState.START)<br/>
	 * &nbsp;&nbsp;&nbsp;&amp;&amp; getNextState().equals(ModuleStatusState.STANDBY)
	 * </code>
	 * 
	 * @param forced indicates that the arriving to the state {@link ModuleStatusState#STANDBY} is forced
	 * if the value is true
	 */
	protected ModuleActionResult duringStartToStandby(boolean forced) {
		return new ModuleActionResult(this,ActionResult.SUCCESS);
	}

	/**
	 * This method is called while getting the pending start state. Obviously this 
	 * during method is should return in a major number of time because it will block the use
	 * in read or/and write mode, the application may freeze
	 * 
	 * The previous state is {@link ModuleStatusState#STANDBY} and the next state is the state 
	 * {@link ModuleStatusState#START}. At the end of execution, the 
	 * {@link #moduleStatus} will be changed to <tt>previous state = next state = 
	 * {@link ModuleStatusState#START}</tt>.
	 * 
	 * This methode is called prior this condition :
	 *  
	 * <code>
	 * getNextState().equals(ModuleStatusState.START)
	 * </code>
	 * 
	 * 
	 * @param forced indicates that the arriving to the state {@link ModuleStatusState#START} is forced
	 * if the value is true
	 */
	protected ModuleActionResult duringStandbyToStart(boolean forced) {
		return new ModuleActionResult(this,ActionResult.SUCCESS);
	}

	public long getWaitBetweenTwoVerification() {
		return waitBetweenTwoVerification;
	}

	/**
	 * @return the humanName
	 */
	public String getHumanName() {
		return humanName;
	}

	public void setWaitBetweenTwoVerification(long waitBetweenTwoVerification) {
		this.waitBetweenTwoVerification = waitBetweenTwoVerification;
	}
	
	private void initHumanName(String pHumanName) {
		// Example: "cache" in class a.b.Foo gives "cache (a.b.Foo)".
		this.humanName = pHumanName + " (" +getClass().getName() + ")";
	}

	/**
	 * @param humanName the humanName to set
	 */
	public void setHumanName(String humanName) {
		initHumanName(humanName);
	}

	public String toString() {
		return humanName;
	}
	
	/**
	 * Only called while the current and next state differ, and only under the module lock.
	 */
	protected abstract long getSubEstimatedTimeForTranslation();
}
