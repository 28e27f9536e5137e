/*
 * Stand-in for the JCommSerial serial port library (com.icaste.JCommSerial), which no registry
 * serves: the members that this project calls. The three exceptions extend none of one another.
 */
package com.icaste.JCommSerial;

public class SerialPortException extends Exception {
	private static final long serialVersionUID = 1L;

	public SerialPortException(String message) {
		super(message);
	}
}
