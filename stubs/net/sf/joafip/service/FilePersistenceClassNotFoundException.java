/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 * The five exceptions of the service extend none of one another, as the callers' catch order needs.
 */
package net.sf.joafip.service;

/**
 * Thrown when a stored object's class is not on the classpath.
 */
public class FilePersistenceClassNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public FilePersistenceClassNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
