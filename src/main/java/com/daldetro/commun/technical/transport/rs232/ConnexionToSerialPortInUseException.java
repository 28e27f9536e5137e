/*
 * Signals that a serial port could not be opened because another user holds it. The error is
 * tagged with SERIAL_PORT_IN_USE and the device name, and getDeviceName returns that name so
 * callers can tell which port was busy.
 */
package com.daldetro.commun.technical.transport.rs232;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.transport.ConnexionException;

public class ConnexionToSerialPortInUseException extends ConnexionException {

	private static final long serialVersionUID = -7876307734687839201L;
	private final String deviceName;

	public ConnexionToSerialPortInUseException(final String deviceNamePAram,
			final String message, final Throwable cause) {
		super(message, cause,
				EnumError.SERIAL_PORT_IN_USE,
				deviceNamePAram);
		deviceName = deviceNamePAram;

	}

	public String getDeviceName() {
		return deviceName;
	}

}
