/*
 * Acquires and releases a read token; acquiring may throw IllegalStateException.
 */
package com.daldetro.modules.entite.module;

public interface IModuleReadable {

	void getReadableToken()throws IllegalStateException;
	
	void releaseReadableToken();
	
}
