/*
 * Drives a serial port through the JCommSerial library. openImpl opens the named device and
 * applies speed, data bits, stop bits, parity and flow control from the Rs232Configuration. It
 * then hands the port's raw streams to AbstractRs232Connexion, which buffers them. closeImpl
 * closes the port and forgets it, so the next openImpl opens and configures it again.
 */
package com.daldetro.commun.technical.transport.rs232;

import com.icaste.JCommSerial.SerialPort;
import com.icaste.JCommSerial.SerialPortException;
import com.icaste.JCommSerial.SerialPortInUseException;
import com.icaste.JCommSerial.SerialPortNotFoundException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

public class JCommSerialRs232Connexion   extends AbstractRs232Connexion {

	private final String deviceName;

	/**
	 * Null whenever no configured port is held; openImpl relies on this to decide whether to open.
	 */
	private SerialPort serialPort;
	
	/**
	 * Copied from the configuration at open time and returned by getTimeout.
	 */
	private int timeout;	


	public JCommSerialRs232Connexion(final String deviceNamePAram,
			final Rs232Configuration configurationParam,
			final SesDeviceResource sesDeviceResourcePar)
			throws ConnexionException {
		super(configurationParam, sesDeviceResourcePar);
		deviceName = deviceNamePAram;
	}


	@Override
	protected void openImpl() throws ConnexionException {
		// An already open port is reused: setup is skipped and only the streams are fetched again
		// below.
		if (null == serialPort) {
			this.timeout = configuration.getTimeout();
			this.serialPort = new SerialPort();
			boolean opened = false;
			boolean configured = false;
			try {
				// The two 5000 values are fixed arguments to the library's open call, independent
				// of the configured timeout.
				serialPort.openPort(deviceName,5000,5000);
				opened = true;
				serialPort.setBaudRate(configuration.getBaudRate());
				serialPort.setDataBits((byte) configuration.getBitPerCharacter());
				// Only 1 or 2 stop bits are accepted; any other count throws, and the finally
				// block closes the just-opened port.
				switch (configuration.getStopBit()) {
				case 1:
					serialPort.setStopBits(SerialPort.ONESTOPBIT);
					break;
				case 2:
					serialPort.setStopBits(SerialPort.TWOSTOPBITS);
					break;
				default:
					throw new ConnexionException(
							"\""
									+ configuration.getStopBit()
									+ "\" is bad number of stop bit");
				}

				char configurationParity = configuration.getParity();
				// The parity letters E, M, N, O and S map to even, mark, none, odd and space;
				// lower-case letters are rejected.
				switch (configurationParity) {
				case 'E':
					serialPort.setParityMode(SerialPort.EVENPARITY);
					break;
				case 'M':
					serialPort.setParityMode(SerialPort.MARKPARITY);
					break;
				case 'N':
					serialPort.setParityMode(SerialPort.NOPARITY);
					break;
				case 'O':
					serialPort.setParityMode(SerialPort.ODDPARITY);
					break;
				case 'S':
					serialPort.setParityMode(SerialPort.SPACEPARITY);
					break;
				default:
					throw new ConnexionException(BAD_PARITY
							+ configurationParity);
				}


				// 0: no flow control, 1 and 2: RTS/CTS variants
				switch (configuration.getControleDeFlux()) {
				case 0:
					serialPort.setFlowControl(false, false, false, false);
					break;
				case 1:
					serialPort.setFlowControl(false, true, false, false);
					break;
				case 2:
					serialPort.setFlowControl(false, true, false, true);
					break;
				default:
					throw new ConnexionException(
							"bad flow control value "
									+ configuration.getControleDeFlux());
				}
				// Set only after every setting succeeded. The finally block uses it to close and
				// discard a half-configured port, whether the failure was a library exception or
				// one of the ConnexionExceptions thrown above.
				configured = true;

			}
			catch (SerialPortException exception) {
				throw new ConnexionException("failed complete operation", exception);
			} catch (SerialPortInUseException exception) {
				// A busy port gets its own exception type, so callers can react to it and read the
				// port name.
				throw new ConnexionToSerialPortInUseException(deviceName, "port \"" + deviceName + "\" is in use", exception);
			} catch (SerialPortNotFoundException exception) {
				throw new ConnexionException("port \"" + deviceName + "\" not found", exception);
			} finally {
				// A close failure during this cleanup is only logged, so the caller sees the
				// original error.
				if (!configured) {
					if (opened) {
						try {
							serialPort.closePort();
						} catch (SerialPortException closeException) {
							this.logger.error(closeException);
						}
					}
					this.serialPort = null;
				}
			}
		}

		try {
			// Runs on every call, including when the port was already open, so the inherited
			// stream fields always point at the current port's streams.
			outputStream = serialPort.getOutputStream();
			inputStream = serialPort.getInputStream();
		}catch (SerialPortException exception) {
			throw new ConnexionException("open error: " + sesDeviceResource.toString(), exception);
		}

	}



	@Override
	protected void closeImpl() throws ConnexionException {
		try {
			if (serialPort != null)
				serialPort.closePort();
		} catch (SerialPortException exception) {
			throw new ConnexionException("close error for ", exception);
		} finally {
			// The port is forgotten even when closing it throws, so a later openImpl starts from
			// scratch; the 100 ms pause then runs in every case.
			this.serialPort = null;

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

				this.logger.error(e);
			}
		}
	}

	
	public int getTimeout() {
		return timeout;
	}
	
	

}
