package com.daldetro.modules.entite.module;

import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.module.impl.ModuleStatus;

public interface IModule {

	/**
	 * A module holds a current and a next state; they differ only while a transition is pending.
	 */
	enum ModuleStatusState{STOP,START,STANDBY;}
	
	/**
	 * @return true if the module is no more in a reliable state
	 * (after a forced transition or an interrupted one)
	 */
	boolean isDirty();
	
	/**
	 * The arret is done with the wait between that get new writible token
	 * but wait the end of write operation
	 */
	ModuleActionResult standby();

	/**
	 * Stop the module when all token are release that
	 * is no more readable token has been read
	 */
	ModuleActionResult stop();
	
	/**
	 * Start the module
	 */
	ModuleActionResult start();
	
	/**
	 * In AbstractModule the force variants always mark the module dirty, whatever the result.
	 */
	ModuleActionResult forceStop();

	ModuleActionResult forceStart();

	ModuleActionResult forceStandby();
	
	ModuleActionResult reload();
	
	ModuleStatus getStatus();

	long getEstimatedTranslation();
	
}
