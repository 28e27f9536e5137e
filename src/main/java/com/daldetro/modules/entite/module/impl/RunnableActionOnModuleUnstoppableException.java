package com.daldetro.modules.entite.module.impl;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * During the IIS closure, a module is unstoppable, an alert is throwable.
 */
public class RunnableActionOnModuleUnstoppableException extends SesException {

	/** To make Sonar / PMD / FindBugs happy. */
	private static final long serialVersionUID = 1L;

	/** the target module action and state. */
	private RunnableActionOnModule run;
	
	/**
	 * Instantiates a new runnable action on module unstoppable exception.
	 *
	 * @param run the runnable in exception
	 * @param message the message
	 */
	public RunnableActionOnModuleUnstoppableException(RunnableActionOnModule run, String message) {
		// run and its module must be non-null, or this throws NullPointerException. The module's
		// simple class name is passed as the error argument.
		super(message, EnumError.RUNNABLE_ACTION_ON_MODULE_UNSTOPPABLE, run.getModule().getClass().getSimpleName());
		this.run =run;
	}
	
	/**
	 * Gets the runnable in exception.
	 *
	 * @return the runnable in exception
	 */
	public RunnableActionOnModule getRun() {
		return run;
	}

	/**
	 * Sets the runnable in exception.
	 *
	 * @param run the new runnable in exception
	 */
	public void setRun(RunnableActionOnModule run) {
		this.run = run;
	}

}
