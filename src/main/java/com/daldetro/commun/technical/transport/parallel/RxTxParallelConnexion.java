/*
 * Opens a parallel port through the RxTx library for output only. openImpl resolves the configured
 * system resource name to a port identifier, refuses a port another owner holds, opens the port
 * and stores its output stream in the inherited outputStream field, and closeImpl closes it. The
 * static acceptDevice lets a handler check, before building a connexion, that a name belongs to a
 * parallel port RxTx knows about. Reads are not served: readTimeout and readInternal return fixed
 * values.
 */
package com.daldetro.commun.technical.transport.parallel;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.ParallelPort;
import gnu.io.PortInUseException;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.util.Enumeration;

public class RxTxParallelConnexion extends AbstractParallelConnexion
{
	/**
	 * Owner name handed to RxTx when the port is opened; getCurrentOwner reports it to other
	 * callers while this connexion holds the port.
	 */
	private static final String READ_PORT = "RxTxParallelConnexion";

	private transient ParallelPort parallelPort;

	public RxTxParallelConnexion(final Integer timeoutPar, final SesDeviceResource sesDeviceResourcePar)
			throws ConnexionException
	{
		super(timeoutPar, sesDeviceResourcePar);
	}

	@Override
	protected void openImpl() throws ConnexionException {
		String systemResourceName = getSesDeviceResource().getSystemResourceName();
		CommPortIdentifier commPortId = null;
		try {
			commPortId = CommPortIdentifier.getPortIdentifier(systemResourceName);
		} catch (NoSuchPortException e1) {
			throw new ConnexionException("port not found:  " + systemResourceName, e1);
		} catch (Exception exception) {
			throw new ConnexionException(exception);
		}
		boolean currentlyOwned;
		try {
			currentlyOwned = commPortId.isCurrentlyOwned();
		} catch (Exception exception) {
			throw new ConnexionException(exception);
		}
		// An owned port is rejected before any open attempt, and the message names the current
		// owner.
		if (currentlyOwned)
		{
			throw new ConnexionException("open error: " + systemResourceName + " : " + commPortId.getCurrentOwner());
		}
		try {
				// Cleared first so the release helper, called from the failure branches, only
				// closes a port opened by this attempt; if open itself throws, the field stays
				// null and nothing is closed.
				parallelPort = null;
				// The timeout is used both as the maximum wait for ownership here and as the
				// receive timeout below; the cast assumes the identifier names a parallel port.
				parallelPort = (ParallelPort) commPortId.open(READ_PORT, timeout);
				parallelPort.enableReceiveTimeout(timeout);
				// Threshold 1 together with the receive timeout means a read returns once one byte
				// arrives or the timeout expires.
				parallelPort.enableReceiveThreshold(1);
				outputStream = parallelPort.getOutputStream();
		} catch (UnsupportedCommOperationException e) {
			releasePortAfterFailedOpen();
			throw new ConnexionException("open error: ", e);
		} catch (PortInUseException e) {
			throw new ConnexionException("open error: ", e);
		} catch (IOException e) {
			releasePortAfterFailedOpen();
			throw new ConnexionException("open error: ", e);
		} catch (Exception exception) {
			releasePortAfterFailedOpen();
			throw new ConnexionException(exception);
		}
	}

	/**
	 * Closes and clears a port left half set up by a failed openImpl; it does nothing when no port
	 * was opened.
	 */
	private void releasePortAfterFailedOpen() {
		if (null != parallelPort) {
			try {
				parallelPort.close();
			} catch (Exception ignored) {
				// the original open failure is the one reported
			}
			parallelPort = null;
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
	 * True when the requested name matches the port name ignoring case, e.g. "lpt1" matches
	 * "LPT1"; a null requested name never matches.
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
	 * Scans every port RxTx reports and stops at the first parallel port whose name matches; ports
	 * of other types are skipped even when the name is equal, and any library error is wrapped
	 * instead of returning false.
	 */
	public static boolean acceptDevice(final String name) throws ConnexionException
	{
		boolean portFound = false;
		try
		{
			final Enumeration<?> portList = CommPortIdentifier.getPortIdentifiers();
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
