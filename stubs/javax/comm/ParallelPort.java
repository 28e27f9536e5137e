/*
 * Stand-in for the javax.comm library (Java Communications API), which no registry serves:
 * the members that this project calls, handing on to purejavacomm, which needs no native library.
 */
package javax.comm;

/**
 * An opened parallel port.
 */
public class ParallelPort extends CommPort {
	ParallelPort(purejavacomm.CommPort port) {
		super(port);
	}
}
