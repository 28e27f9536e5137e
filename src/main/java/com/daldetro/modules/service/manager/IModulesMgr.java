/*
 * Declares a manager that records modules and applies a start, stop, reload or standby action to
 * one module, a list of modules, or all modules. Each call returns a per-module or combined
 * result. The action and removal methods declare an exception for when another action on the
 * manager is already in progress.
 */
package com.daldetro.modules.service.manager;

import com.daldetro.modules.entite.module.IModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.module.impl.ModulesActionResult;

import java.util.List;

public interface IModulesMgr {

	/**
	 * These are the four actions that every action method accepts.
	 */
	enum ModuleAction {
		START, STOP, RELOAD, STANDBY 
	}
	
	/**
	 * Returns one combined ModulesActionResult instead of a separate result for each module.
	 */
	ModulesActionResult actionOnAll(ModuleAction action, boolean forced) throws AlreadyOneActionOnModulesMgrException;
	
	ModulesActionResult actionOnAll(ModuleAction action) throws AlreadyOneActionOnModulesMgrException;
	
	/**
	 * Returns a single ModuleActionResult and declares IllegalArgumentException for a module it
	 * does not accept.
	 */
	ModuleActionResult action(IModule module, ModuleAction action, boolean forced) throws IllegalArgumentException, AlreadyOneActionOnModulesMgrException;
	
	ModuleActionResult action(IModule module, ModuleAction action) throws IllegalArgumentException, AlreadyOneActionOnModulesMgrException;
	
	ModulesActionResult action(List<IModule> moduleList, ModuleAction action, boolean forced) throws IllegalArgumentException, AlreadyOneActionOnModulesMgrException;
	
	ModulesActionResult action(List<IModule> moduleList, ModuleAction action) throws IllegalArgumentException, AlreadyOneActionOnModulesMgrException;
	
	/**
	 * Enleve les références au module et enlève les FWK associés au module
	 */
	void removeModule(IModule module) throws IllegalArgumentException, AlreadyOneActionOnModulesMgrException;
	
	void recordModule(IModule module) throws IllegalArgumentException;
	
	void recordModule(IModule module, IModule[] recordChildModules);
	
	List<IModule> getModules();
	
	/**
	 * Définit le timeout minimum lors d'une action sur un module
	 * @param timeOutMin Timeout minimum
	 */
	void setMinTimeOut(long timeOutMin);
	
}
