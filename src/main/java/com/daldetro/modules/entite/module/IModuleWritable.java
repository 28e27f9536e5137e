package com.daldetro.modules.entite.module;

public interface IModuleWritable {
	
	/**
	 * Token can be acquired only if the module is writable
	 * @throws IllegalStateException may be thrown if module is not
	 * writable
	 */
	void getWritableToken()throws IllegalStateException;

	/**
	 * Pair each successful getWritableToken with exactly one release.
	 */
	void releaseWritableToken()throws IllegalStateException;

}
