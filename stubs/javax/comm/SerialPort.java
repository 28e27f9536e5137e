/*
 * Stand-in for the javax.comm library (Java Communications API), which no registry serves:
 * the members that this project calls, handing on to purejavacomm, which needs no native library.
 */
package javax.comm;

/**
 * An opened serial port.
 */
public class SerialPort extends CommPort {
	public static final int PARITY_NONE = purejavacomm.SerialPort.PARITY_NONE;
	public static final int PARITY_ODD = purejavacomm.SerialPort.PARITY_ODD;
	public static final int PARITY_EVEN = purejavacomm.SerialPort.PARITY_EVEN;
	public static final int PARITY_MARK = purejavacomm.SerialPort.PARITY_MARK;
	public static final int PARITY_SPACE = purejavacomm.SerialPort.PARITY_SPACE;
	public static final int FLOWCONTROL_NONE = purejavacomm.SerialPort.FLOWCONTROL_NONE;
	public static final int FLOWCONTROL_RTSCTS_IN = purejavacomm.SerialPort.FLOWCONTROL_RTSCTS_IN;
	public static final int FLOWCONTROL_RTSCTS_OUT = purejavacomm.SerialPort.FLOWCONTROL_RTSCTS_OUT;
	public static final int FLOWCONTROL_XONXOFF_IN = purejavacomm.SerialPort.FLOWCONTROL_XONXOFF_IN;
	public static final int FLOWCONTROL_XONXOFF_OUT = purejavacomm.SerialPort.FLOWCONTROL_XONXOFF_OUT;

	private final purejavacomm.SerialPort serialPort;

	/**
	 * Unlike javax.comm, where SerialPort is abstract and a driver supplies the class, this stub
	 * is concrete and only this package can build one (CommPortIdentifier.open does), wrapping an
	 * opened purejavacomm port.
	 */
	SerialPort(purejavacomm.SerialPort serialPort) {
		super(serialPort);
		this.serialPort = serialPort;
	}

	public void notifyOnDataAvailable(boolean enable) {
		serialPort.notifyOnDataAvailable(enable);
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		try {
			serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity);
		} catch (purejavacomm.UnsupportedCommOperationException exception) {
			throw new UnsupportedCommOperationException(exception.getMessage());
		}
	}

	public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException {
		try {
			serialPort.setFlowControlMode(flowControl);
		} catch (purejavacomm.UnsupportedCommOperationException exception) {
			throw new UnsupportedCommOperationException(exception.getMessage());
		}
	}
}
