package com.daldetro.modules.entite.module.impl;

import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.modules.entite.module.impl.ModuleActionResult.ActionResult;
import com.daldetro.modules.service.manager.IModulesMgr.ModuleAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * frozen action results for all modules, this object can be displayed just after the action but the modules manager should be frozen (no other action during the display)
 */
public class ModulesActionResult implements Serializable {

	/** the serial version UID. */
	private static final long serialVersionUID = 1L;

	/** the ordered reports for modules. */
	private List<ModuleActionResult> results;
	
	/** cause for global result. */
	private Object globalCause = "";
	
	/** the demands action. */
	private ModuleAction action;
	
	/** forced action. */
	private boolean forced;
	
	/**
	 * Instantiates a new modules action result.
	 */
	public ModulesActionResult() {
		results = new ArrayList<ModuleActionResult>();
	}
	
	/**
	 * Instantiates a new modules action result.
	 *
	 * @param action the action
	 * @param forced the forced
	 */
	public ModulesActionResult(ModuleAction action, boolean forced) {
		this();
		this.action = action;		
		this.forced = forced;
	}
	
	/**
	 * Gets the global result for modules.
	 *
	 * @return the global result
	 */
	public ActionResult getGlobalResult() {
		// lock out result management 
		synchronized(this){
			// Starts from SUCCESS, so an empty list gives SUCCESS. The kept value changes only
			// when isWorst reports a module's result.
			ActionResult globalResult = ActionResult.SUCCESS;
			for (ModuleActionResult moduleResult : results) {
				if(globalResult.isWorst(moduleResult.getResult())){
					globalResult = moduleResult.getResult();
				}
			}
			return globalResult;
		}
	}
	
	/**
	 * Adds the single module result to this module.
	 *
	 * @param result the result
	 * @throws IllegalStateException the illegal state exception if module result is already here
	 */
	public void addResult(ModuleActionResult result) throws IllegalStateException{
		// Same lock as getGlobalResult. The duplicate check scans every stored result, and a
		// duplicate throws before anything is added.
		synchronized(this){
			for (ModuleActionResult currentResult : results) {
				// Modules are matched by equals. A result with a null module throws
				// NullPointerException here once the list is not empty.
				if(currentResult.getModule().equals(result.getModule())){
					throw new IllegalStateException("twice result can't be present for the same module");
				}
			}
			results.add(result);
		}
	}
	
	/**
	 * Gets the results.
	 *
	 * @return the results
	 */
	public List<ModuleActionResult> getResults() {
		// Returns the live list without the lock, so a caller iterating it can run while addResult
		// is changing it.
		return results;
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
	 * Checks if in forced mode.
	 *
	 * @return true, if  in forced mode
	 */
	public boolean isForced() {
		return forced;
	}

	/**
	 * Gets the global cause.
	 *
	 * @return the global cause
	 */
	public Object getGlobalCause() {
		return globalCause;
	}

	/**
	 * Sets the results.
	 *
	 * @param results the new results
	 */
	public void setResults(List<ModuleActionResult> results) {
		// The new list is used by reference; a null list makes toString and getGlobalResult throw.
		this.results = results;
	}

	/**
	 * Sets the global cause.
	 *
	 * @param globalCause the new global cause
	 */
	public void setGlobalCause(Object globalCause) {
		this.globalCause = globalCause;
	}

	/**
	 * Sets the action.
	 *
	 * @param action the new action
	 */
	public void setAction(ModuleAction action) {
		this.action = action;
	}

	/**
	 * sets the forced.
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
		result = prime * result + (forced ? 1231 : 1237);
		result = prime * result + ((globalCause == null) ? 0 : globalCause.hashCode());
		// The results list is part of the hash, so the hash changes each time a result is added.
		result = prime * result + ((results == null) ? 0 : results.hashCode());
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
		ModulesActionResult other = (ModulesActionResult) obj;
		if (action == null) {
			if (other.action != null)
				return false;
		} else if (!action.equals(other.action))
			return false;
		if (forced != other.forced)
			return false;
		if (globalCause == null) {
			if (other.globalCause != null)
				return false;
		} else if (!globalCause.equals(other.globalCause))
			return false;
		if (results == null) {
			if (other.results != null)
				return false;
		} else if (!results.equals(other.results))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder(1000);
		strBuilder.append("action ");
		if(null != action){
			strBuilder.append(action);
		}
		if(forced)
			strBuilder.append(" (forced)");
		// getGlobalResult takes this object's lock while the string is built.
		strBuilder.append(" on ").append(results.size()).append(" modules has global result: ").append(getGlobalResult()).append('.');
		// Both null and the default empty string count as no global cause and print nothing.
		if(null != globalCause && !"".equals(globalCause)){
			strBuilder.append(" due to a global cause: ");
			// A Throwable cause is printed as a full trace; any other object through its toString.
			if(globalCause instanceof Throwable){
				strBuilder.append(ThrowableExplorer.getTrace((Throwable)globalCause));
			}else{
				strBuilder.append(globalCause);
			}
		}
		for (ModuleActionResult result : results) {
			strBuilder.append("\r\nResult: ").append(result);
		}
		return strBuilder.toString();
	}
	


}
