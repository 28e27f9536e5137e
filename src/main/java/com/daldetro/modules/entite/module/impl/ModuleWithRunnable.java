package com.daldetro.modules.entite.module.impl;

import com.daldetro.commun.technical.thread.IProcess;
import com.daldetro.commun.technical.thread.IProcessMgr;
import com.daldetro.commun.technical.thread.ProcessException;
import com.daldetro.commun.technical.thread.impl.ProcessMgr;
import com.daldetro.modules.entite.module.impl.ModuleActionResult.ActionResult;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * This class is a module with a list of runners, a runnable is something pushed into a thread.
 *
 */
public class ModuleWithRunnable extends AbstractModule  implements InitializingBean {

	/** 
	 * the process manager running the runners.
	 */
	private IProcessMgr processMgr;
	
	/**
	 * Instantiates a new module with runnable.
	 */
	public ModuleWithRunnable() {		
	}

	/**
	 * Instantiates a new module with runnable.
	 *
	 * @param humanName the human name
	 */
	public ModuleWithRunnable(String humanName) {
		super(humanName);
	}



	/* (non-Javadoc)
	 * @see com.daldetro.modules.entite.module.impl.AbstractModule#duringStandbyToStart(boolean)
	 */
	@Override
	protected ModuleActionResult duringStandbyToStart(boolean forced){
		// The parent transition runs first. The process manager is touched only if it succeeded or
		// the call is forced.
		ModuleActionResult result = super.duringStandbyToStart(forced);
		if(forced || result.getResult().isSuccess()){
			// A forced start first force-stops every runner so start begins from a stopped
			// manager. A failure here is only attached to the result and does not change it.
			if(forced){
				try{
					processMgr.stop(true);
				}catch(ProcessException e){
					// don't care.
					logger.info(getLogModuleName() + " fails to stop all in forced mode");
					result.addElement(e);
				}
			}
			try{
				processMgr.start(forced);
			}catch(ProcessException e){
				// An unforced start failure returns at once and skips clean(). A forced one keeps
				// the FAILED result and still reaches clean().
				result.setResult(ActionResult.FAILED, e);
				if(!forced){
					return result;
				}
			}

			clean();
		}
		return result;
	}


	/* (non-Javadoc)
	 * @see com.daldetro.modules.entite.module.impl.AbstractModule#duringStartToStandby(boolean)
	 */
	@Override
	protected ModuleActionResult duringStartToStandby(boolean forced){
		ModuleActionResult result = super.duringStartToStandby(forced);		
		if(forced || result.getResult().isSuccess()){
			try{
				processMgr.stop(forced);
			}catch(ProcessException e){
				// Same rule as for start: unforced failure returns before clean(), forced failure
				// keeps FAILED and still cleans.
				result.setResult(ActionResult.FAILED, e);
				if(!forced){
					return result;
				}
			}				
			clean();
		}// else do nothing
		return result;
	}
	/* (non-Javadoc)
	 * @see com.daldetro.modules.entite.module.impl.AbstractModule#getSubEstimatedTimeForTranslation()
	 */
	@Override
	protected long getSubEstimatedTimeForTranslation() {		
		return processMgr.getEstimatedRemainingProcessingTime();
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() {
		// Run by Spring after injection, so the transition and estimate methods can use processMgr
		// without a null check.
		Assert.notNull(processMgr, "processMgr is required, you can set a list of runners");
	}

	/**
	 * Gets the process manager.
	 *
	 * @return the process manager
	 */
	public IProcessMgr getProcessMgr() {
		return processMgr;
	}

	/**
	 * Sets the process manager.
	 *
	 * @param processMgr the new process manager
	 */
	public void setProcessMgr(IProcessMgr processMgr) {
		this.processMgr = processMgr;
	}
	
	/**
	 * Sets the runners.
	 *
	 * @param runners the new runners
	 */
	public void setRunners(IProcess[] runners) {
		// Replaces any manager given through setProcessMgr; whichever setter runs last wins.
		this.processMgr = new ProcessMgr(runners);
	}
	
}
