/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.entity;

/**
 * What closing a data access session does with the changes made while it was open.
 */
public enum EnumFilePersistenceCloseAction {
	/** the objects are written to the data file */
	SAVE,
	/** the changes are dropped: the next open reads the last saved state */
	DO_NOT_SAVE
}
