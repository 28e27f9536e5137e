/*
 * Stand-in for the JCommSerial serial port library (com.icaste.JCommSerial), which no registry
 * serves: the members that this project calls, handing on to purejavacomm, which needs no native
 * library.
 */
package com.icaste.JCommSerial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import purejavacomm.CommPort;
import purejavacomm.CommPortIdentifier;
import purejavacomm.NoSuchPortException;
import purejavacomm.PortInUseException;
import purejavacomm.UnsupportedCommOperationException;

/**
 * A serial port opened by name. Each setter applies the whole line setting to the port at once.
 */
public class SerialPort {
	public static final byte ONESTOPBIT = (byte) purejavacomm.SerialPort.STOPBITS_1;
	public static final byte TWOSTOPBITS = (byte) purejavacomm.SerialPort.STOPBITS_2;
	public static final byte NOPARITY = (byte) purejavacomm.SerialPort.PARITY_NONE;
	public static final byte ODDPARITY = (byte) purejavacomm.SerialPort.PARITY_ODD;
	public static final byte EVENPARITY = (byte) purejavacomm.SerialPort.PARITY_EVEN;
	public static final byte MARKPARITY = (byte) purejavacomm.SerialPort.PARITY_MARK;
	public static final byte SPACEPARITY = (byte) purejavacomm.SerialPort.PARITY_SPACE;

	private static final String OWNER = "JCommSerial";

	private purejavacomm.SerialPort port;
	private int baudRate = 9600;
	private int dataBits = purejavacomm.SerialPort.DATABITS_8;
	private int stopBits = purejavacomm.SerialPort.STOPBITS_1;
	private int parity = purejavacomm.SerialPort.PARITY_NONE;

	/**
	 * @param portName
	 *            system name of the port
	 * @param openTimeout
	 *            ms to wait while another owner holds the port
	 * @param readTimeout
	 *            ms a read waits for data
	 */
	public void openPort(String portName, int openTimeout, int readTimeout) throws SerialPortException,
			SerialPortInUseException, SerialPortNotFoundException {
		final CommPortIdentifier identifier;
		try {
			identifier = CommPortIdentifier.getPortIdentifier(portName);
		} catch (NoSuchPortException exception) {
			throw new SerialPortNotFoundException(portName);
		}
		final CommPort commPort;
		try {
			commPort = identifier.open(OWNER, openTimeout);
		} catch (PortInUseException exception) {
			throw new SerialPortInUseException(portName + " owned by " + exception.currentOwner);
		}
		if (!(commPort instanceof purejavacomm.SerialPort)) {
			commPort.close();
			throw new SerialPortNotFoundException(portName + " is not a serial port");
		}
		port = (purejavacomm.SerialPort) commPort;
		try {
			port.enableReceiveTimeout(readTimeout);
		} catch (UnsupportedCommOperationException exception) {
			throw new SerialPortException(exception.getMessage());
		}
		applyParams();
	}

	public void setBaudRate(int baudRate) throws SerialPortException {
		this.baudRate = baudRate;
		applyParams();
	}

	public void setDataBits(byte dataBits) throws SerialPortException {
		this.dataBits = dataBits;
		applyParams();
	}

	public void setStopBits(byte stopBits) throws SerialPortException {
		this.stopBits = stopBits;
		applyParams();
	}

	public void setParityMode(byte parity) throws SerialPortException {
		this.parity = parity;
		applyParams();
	}

	/**
	 * @param dsrOutput
	 *            output waits for DSR (no purejavacomm equivalent: refused)
	 * @param ctsOutput
	 *            output waits for CTS
	 * @param dtrInput
	 *            input handshake on DTR (no purejavacomm equivalent: refused)
	 * @param rtsInput
	 *            input handshake on RTS
	 */
	public void setFlowControl(boolean dsrOutput, boolean ctsOutput, boolean dtrInput, boolean rtsInput)
			throws SerialPortException {
		if (dsrOutput || dtrInput) {
			throw new SerialPortException("DSR/DTR flow control is not supported");
		}
		int mode = purejavacomm.SerialPort.FLOWCONTROL_NONE;
		if (ctsOutput) {
			mode |= purejavacomm.SerialPort.FLOWCONTROL_RTSCTS_OUT;
		}
		if (rtsInput) {
			mode |= purejavacomm.SerialPort.FLOWCONTROL_RTSCTS_IN;
		}
		try {
			openedPort().setFlowControlMode(mode);
		} catch (UnsupportedCommOperationException exception) {
			throw new SerialPortException(exception.getMessage());
		}
	}

	public InputStream getInputStream() throws SerialPortException {
		try {
			return openedPort().getInputStream();
		} catch (IOException exception) {
			throw new SerialPortException(exception.getMessage());
		}
	}

	public OutputStream getOutputStream() throws SerialPortException {
		try {
			return openedPort().getOutputStream();
		} catch (IOException exception) {
			throw new SerialPortException(exception.getMessage());
		}
	}

	public void closePort() throws SerialPortException {
		openedPort().close();
		port = null;
	}

	private void applyParams() throws SerialPortException {
		try {
			openedPort().setSerialPortParams(baudRate, dataBits, stopBits, parity);
		} catch (UnsupportedCommOperationException exception) {
			throw new SerialPortException(exception.getMessage());
		}
	}

	private purejavacomm.SerialPort openedPort() throws SerialPortException {
		if (port == null) {
			throw new SerialPortException("port not opened");
		}
		return port;
	}
}
