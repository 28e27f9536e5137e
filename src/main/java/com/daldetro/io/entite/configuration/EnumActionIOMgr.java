package com.daldetro.io.entite.configuration;

/**
 *
 * vertical line operation for IOManager
 *
 */
public enum EnumActionIOMgr {
	/**
	 * Declaration order fixes the ordinal of each constant.
	 */
	MOVED,
	COPY,
	SYNCHRONIZED,
	DUPLICATED,
	NOT_MANAGED,
}
