/*
 * Contract for saving and loading long values by string key, with a check that the given keys can
 * be loaded.
 */
package com.daldetro.commun.technical.tools.util;

public interface ILongAccess {
	boolean save(String key, long value);
	long load(String key);
	boolean isLoadAvailable(String[] keys);

}
