/*
 * Stand-in for the javax.comm library (Java Communications API), which no registry serves:
 * the members that this project calls, handing on to purejavacomm, which needs no native library.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A port known to the system, as purejavacomm lists it.
 */
public class CommPortIdentifier {
	public static final int PORT_SERIAL = purejavacomm.CommPortIdentifier.PORT_SERIAL;
	public static final int PORT_PARALLEL = purejavacomm.CommPortIdentifier.PORT_PARALLEL;

	private final purejavacomm.CommPortIdentifier identifier;

	private CommPortIdentifier(purejavacomm.CommPortIdentifier identifier) {
		this.identifier = identifier;
	}

	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
		try {
			return new CommPortIdentifier(purejavacomm.CommPortIdentifier.getPortIdentifier(portName));
		} catch (purejavacomm.NoSuchPortException exception) {
			throw new NoSuchPortException(portName);
		}
	}

	public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
		final Vector<CommPortIdentifier> identifiers = new Vector<CommPortIdentifier>();
		final Enumeration<purejavacomm.CommPortIdentifier> enumeration = purejavacomm.CommPortIdentifier
				.getPortIdentifiers();
		while (enumeration.hasMoreElements()) {
			identifiers.add(new CommPortIdentifier(enumeration.nextElement()));
		}
		return identifiers.elements();
	}

	public String getName() {
		return identifier.getName();
	}

	public int getPortType() {
		return identifier.getPortType();
	}

	/**
	 * Opens the port for the given owner, waiting up to timeout ms while another owner holds it.
	 */
	public CommPort open(String appName, int timeout) throws PortInUseException {
		final purejavacomm.CommPort port;
		try {
			port = identifier.open(appName, timeout);
		} catch (purejavacomm.PortInUseException exception) {
			throw new PortInUseException(exception.currentOwner);
		}
		if (port instanceof purejavacomm.SerialPort) {
			return new SerialPort((purejavacomm.SerialPort) port);
		}
		return new ParallelPort(port);
	}
}
