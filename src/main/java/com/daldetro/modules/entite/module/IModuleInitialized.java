/*
 * Lets callers ask whether a module has finished its initialization.
 */
package com.daldetro.modules.entite.module;

public interface IModuleInitialized {

	boolean isInitialized();
	
}
