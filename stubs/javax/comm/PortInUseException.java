/*
 * Stand-in for the javax.comm library (Java Communications API), which no registry serves:
 * the members that this project calls, handing on to purejavacomm, which needs no native library.
 */
package javax.comm;

public class PortInUseException extends Exception {
	private static final long serialVersionUID = 1L;

	public PortInUseException(String message) {
		super(message);
	}
}
