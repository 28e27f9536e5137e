/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.entity;

/**
 * What a save does when the store holds no more object.
 */
public enum EnumNoMoreDataAction {
	/** the data file and its backup are deleted */
	DELETE_FILE
}
