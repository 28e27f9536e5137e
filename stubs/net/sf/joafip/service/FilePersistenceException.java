/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 * The five exceptions of the service extend none of one another, as the callers' catch order needs.
 */
package net.sf.joafip.service;

import net.sf.joafip.heapfile.entity.EnumFileState;

/**
 * A file or session failure, with the state of the data file at that time.
 */
public class FilePersistenceException extends Exception {
	private static final long serialVersionUID = 1L;

	private final EnumFileState fileState;

	public FilePersistenceException(String message, EnumFileState fileState, Throwable cause) {
		super(message + " (" + fileState + ")", cause);
		this.fileState = fileState;
	}

	public EnumFileState getFileState() {
		return fileState;
	}
}
