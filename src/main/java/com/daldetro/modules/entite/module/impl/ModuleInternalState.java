/*
 * Deprecated IModuleInternalState implementation that holds no data: getText and getCause both
 * return null.
 */
package com.daldetro.modules.entite.module.impl;

import com.daldetro.modules.entite.module.IModuleInternalState;

@Deprecated
public class ModuleInternalState implements IModuleInternalState {
	
	
	public ModuleInternalState() {
		super();
	}
	
	public Object getCause() {
		return null;
	}

	public String getText() {
		return null;
	} 

	
}
