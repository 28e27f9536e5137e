/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.heapfile.entity;

/**
 * State of the data file, carried by a FilePersistenceException.
 */
public enum EnumFileState {
	/** the file is sound: the failure is not due to it */
	STATE_OK,
	/** the file cannot be read and no backup could replace it */
	STATE_CORRUPTED,
	/** the file is being changed (never reported by this stand-in, whose saves replace the file whole) */
	STATE_UNSTABLE,
	/** an interrupted save was found, and the saved file was whole */
	STATE_RESTORED_NO_DATA_LOST,
	/** an interrupted save was found, and the previous save was put back from the backup */
	STATE_RESTORED_DATA_LOST
}
