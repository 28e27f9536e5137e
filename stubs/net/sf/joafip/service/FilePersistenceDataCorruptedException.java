/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 * The five exceptions of the service extend none of one another, as the callers' catch order needs.
 */
package net.sf.joafip.service;

/**
 * Thrown when the data file cannot be read.
 */
public class FilePersistenceDataCorruptedException extends Exception {
	private static final long serialVersionUID = 1L;

	public FilePersistenceDataCorruptedException(String message, Throwable cause) {
		super(message, cause);
	}
}
