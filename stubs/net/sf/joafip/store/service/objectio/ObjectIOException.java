/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.store.service.objectio;

public class ObjectIOException extends Exception {
	private static final long serialVersionUID = 1L;

	public ObjectIOException(String message) {
		super(message);
	}
}
