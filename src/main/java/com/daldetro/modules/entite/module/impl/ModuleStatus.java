package com.daldetro.modules.entite.module.impl;

import com.daldetro.modules.entite.module.IModule.ModuleStatusState;
import com.daldetro.modules.entite.module.IModuleInternalState;

/**
 * This class represent the status of a module it is composed of current state,
 * next state (after a start, stop ...) and the reason.
 */
public class ModuleStatus {
	
	/** the module current state. */
	private ModuleStatusState currentState;
	
	/** the module next state, after a start, stop ... */
	private ModuleStatusState nextState;
	
	/** the reason of current state. */
	private IModuleInternalState internalState;
	
	/**
	 * Instantiates a new module status.
	 */
	public ModuleStatus() {
	}

	/**
	 * Contructor.
	 *
	 * @param currentState the module current state
	 * @param nextState the module next state, after a start, stop ...
	 */
	public ModuleStatus(ModuleStatusState currentState, ModuleStatusState nextState) {
		// The reason stays null here; equals, hashCode and toString all accept a null field.
		super();
		this.currentState = currentState;
		this.nextState = nextState;
	}
	
	/**
	 * Instantiates a new module status.
	 *
	 * @param moduleStatus the module to clone
	 */
	public ModuleStatus(ModuleStatus moduleStatus) {
		// The copy holds the same state and reason references as the source, so changes made
		// through either status's setters never reach the other.
		super();
		nextState = moduleStatus.nextState;
		currentState = moduleStatus.currentState;
		internalState = moduleStatus.internalState;
	}
	
	/**
	 * Gets the reason of current state.
	 *
	 * @return the reason of current state
	 */
	public IModuleInternalState getInternalState() {
		return internalState;
	}
	
	/**
	 * Gets the module current state.
	 *
	 * @return the module current state
	 */
	public ModuleStatusState getCurrentState() {
		return currentState;
	}
	
	/**
	 * Gets the module next state.
	 *
	 * @return the module next state
	 */
	public ModuleStatusState getNextState() {
		return nextState;
	}

	/**
	 * Sets the reason of current state.
	 *
	 * @param reason the reason of current state
	 */
	public void setInternalState(IModuleInternalState reason) {
		this.internalState = reason;
	}
	
	/**
	 * Sets the module current state.
	 *
	 * @param state the module current state
	 */
	public void setCurrentState(ModuleStatusState state) {
		this.currentState = state;
	}

	/**
	 * Sets the module next state.
	 *
	 * @param nextState the module next state
	 */
	public void setNextState(ModuleStatusState nextState) {
		this.nextState = nextState;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same three fields as equals; a field added to one must be added to the other. A
		// null field adds 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((currentState == null) ? 0 : currentState.hashCode());
		result = prime * result + ((nextState == null) ? 0 : nextState.hashCode());
		result = prime * result + ((internalState == null) ? 0 : internalState.hashCode());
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
		ModuleStatus other = (ModuleStatus) obj;
		// A null field equals only a null field; otherwise the field's own equals decides.
		if (currentState == null) {
			if (other.currentState != null)
				return false;
		} else if (!currentState.equals(other.currentState))
			return false;
		if (nextState == null) {
			if (other.nextState != null)
				return false;
		} else if (!nextState.equals(other.nextState))
			return false;
		if (internalState == null) {
			if (other.internalState != null)
				return false;
		} else if (!internalState.equals(other.internalState))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Unset fields print as "null".
		StringBuilder buffer = new StringBuilder(400);
		buffer.append("current module state is: ").append(currentState);
		buffer.append(" next module state is: ").append(nextState);
		buffer.append(". Reason of current state is : ").append(internalState);
		return buffer.toString();
	}


}
