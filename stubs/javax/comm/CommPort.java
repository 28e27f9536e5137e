/*
 * Stand-in for the javax.comm library (Java Communications API), which no registry serves:
 * the members that this project calls, handing on to purejavacomm, which needs no native library.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An opened port.
 */
public class CommPort {
	protected final purejavacomm.CommPort port;

	CommPort(purejavacomm.CommPort port) {
		this.port = port;
	}

	public void close() {
		port.close();
	}

	public void enableReceiveThreshold(int threshold) throws UnsupportedCommOperationException {
		try {
			port.enableReceiveThreshold(threshold);
		} catch (purejavacomm.UnsupportedCommOperationException exception) {
			throw new UnsupportedCommOperationException(exception.getMessage());
		}
	}

	public void enableReceiveTimeout(int timeout) throws UnsupportedCommOperationException {
		try {
			port.enableReceiveTimeout(timeout);
		} catch (purejavacomm.UnsupportedCommOperationException exception) {
			throw new UnsupportedCommOperationException(exception.getMessage());
		}
	}

	public void disableReceiveThreshold() {
		port.disableReceiveThreshold();
	}

	public void disableReceiveTimeout() {
		port.disableReceiveTimeout();
	}

	public InputStream getInputStream() throws IOException {
		return port.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return port.getOutputStream();
	}
}
