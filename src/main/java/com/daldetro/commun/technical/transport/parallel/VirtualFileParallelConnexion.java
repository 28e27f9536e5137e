/*
 * Writes to a parallel port by opening its device path as an ordinary file rather than through
 * RxTx's port API. RxTx is still used to confirm that the name is a known port and that no other
 * owner holds it. openImpl runs three steps in order: look up the identifier, reject an owned
 * port, then create a FileOutputStream stored in the inherited outputStream field. The static
 * acceptDevice applies the same parallel-port name check as the RxTx variant.
 */
package com.daldetro.commun.technical.transport.parallel;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class VirtualFileParallelConnexion extends AbstractParallelConnexion
{
	private static final String READ_PORT = "VirtualParallelConnexion";

	private transient FileOutputStream parallelPort;

	public VirtualFileParallelConnexion(final Integer timeoutPar, final SesDeviceResource sesDeviceResourcePar) throws ConnexionException
	{
		super(timeoutPar, sesDeviceResourcePar);
	}

	@Override
	protected void openImpl() throws ConnexionException {
		final String systemResourceName = getSesDeviceResource().getSystemResourceName();
		// The lookup throws ConnexionException when RxTx does not know the name, so the file is
		// never opened for an unknown port.
		final CommPortIdentifier commPortId = getPortId(systemResourceName);
		// RxTx is consulted only for ownership; this class never claims the port through RxTx, so
		// the check detects only other owners.
		checkIfCurrentlyOwned(systemResourceName, commPortId);
		createOutputStream(systemResourceName);
	}

	private CommPortIdentifier getPortId(final String systemResourceName) throws ConnexionException {
		CommPortIdentifier commPortId = null;
		try {
			commPortId = CommPortIdentifier.getPortIdentifier(systemResourceName);
		} catch (NoSuchPortException e1) {
			throw new ConnexionException("port not found:  " + systemResourceName, e1);
		} catch (Exception exception) {
			throw new ConnexionException(exception);
		}
		return commPortId;
	}

	private void checkIfCurrentlyOwned(final String systemResourceName, final CommPortIdentifier commPortId) throws ConnexionException {
		boolean currentlyOwned;
		try {
			currentlyOwned = commPortId.isCurrentlyOwned();
		} catch (Exception exception) {
			throw new ConnexionException(exception);
		}
		if (currentlyOwned)
		{
			throw new ConnexionException("open error: " + systemResourceName + " : " + commPortId.getCurrentOwner());
		}
	}

	private void createOutputStream(final String systemResourceName) throws ConnexionException {
		String portName;
		// The separator decides the path form: on "/" systems the resource name is used unchanged,
		// so it must already be a device path; elsewhere "LPT1" becomes \\.\LPT1.
		if (System.getProperty("file.separator").equals("/")) {
			portName = systemResourceName;
		} else {
			// Windows device namespace prefix
			portName = "\\\\.\\" + systemResourceName;
		}
		try {
			// A device that cannot be opened raises FileNotFoundException, which is an
			// IOException, and is reported as an open error.
			outputStream = new FileOutputStream(portName);
		} catch (IOException e) {
			throw new ConnexionException("open error: ", e);
		} catch (Exception opExc) {
			throw new ConnexionException(opExc);
		}
	}

	@Override
	protected void closeImpl() throws ConnexionException {
		try {
			if (null != parallelPort) {
				parallelPort.close();
			}
		} catch (Exception exception) {
			throw new ConnexionException(exception);
		}
	}

	@Override
	public String toString() {
		return getSesDeviceResource().getSystemResourceName() + " " + timeout;
	}

	/**
	 * No input stream is ever created here, so the read hooks return fixed values, and -1 means
	 * end of stream.
	 */
	@Override
	protected int readTimeout()
	{
		return 0;
	}

	@Override
	protected int readInternal() throws IOException
	{
		return -1;
	}

	/**
	 * Case-insensitive match; a null requested name never matches.
	 */
	private static boolean isMonPort(final String portName, final String name)
	{
		if (null == name)
		{
			return false;
		}
		return name.equalsIgnoreCase(portName);
	}

	/**
	 * Enumerates every RxTx port and returns true at the first parallel port whose name matches;
	 * ports of other types are skipped even when the name is equal.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean acceptDevice(final String name) throws ConnexionException
	{
		boolean portFound = false;
		try
		{
			final Enumeration portList = CommPortIdentifier.getPortIdentifiers();
			CommPortIdentifier portId = null;
			String portName = null;
			while (portList.hasMoreElements()){
				portId = (CommPortIdentifier) portList.nextElement();
				portName = portId.getName();
				if (portId.getPortType() == CommPortIdentifier.PORT_PARALLEL) {
					if (isMonPort(portName, name)) {
						portFound = true;
						break;
					}
				}
			}
			return portFound;
		}
		catch (Exception exception)
		{
			throw new ConnexionException(exception);
		}
	}

}
