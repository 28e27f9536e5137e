package com.daldetro.modules.entite.module;

/**
 * Indicates the current internal state
 *
 */
public interface IModuleInternalState  {
	/**
	 * ModuleInternalState returns null for both text and cause.
	 */
	String getText();
	Object getCause();
}
