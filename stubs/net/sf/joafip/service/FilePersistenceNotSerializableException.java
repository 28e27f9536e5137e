/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 * The five exceptions of the service extend none of one another, as the callers' catch order needs.
 */
package net.sf.joafip.service;

/**
 * Thrown when an object cannot be written to the data file.
 */
public class FilePersistenceNotSerializableException extends Exception {
	private static final long serialVersionUID = 1L;

	public FilePersistenceNotSerializableException(String message, Throwable cause) {
		super(message, cause);
	}
}
