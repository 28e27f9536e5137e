/*
 * Opens a parallel port through the javax.comm library, for writing only. openImpl scans the port
 * identifiers for the first parallel port whose name equals the device's system resource name,
 * ignoring case. It opens that port and hands its output stream to the parent, which buffers
 * writes; reads are disabled and return -1. A failed open releases any port already obtained
 * before throwing. acceptDevice runs the same scan without opening anything, so handlers can test
 * a name before building a connection.
 */
package com.daldetro.commun.technical.transport.parallel;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.io.IOException;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.ParallelPort;
import javax.comm.PortInUseException;
import javax.comm.UnsupportedCommOperationException;

public class JavaComParallelConnexion extends AbstractParallelConnexion {

  /**
   * Owner name given to javax.comm when the port is opened.
   */
  private static final String READ_PORT = "JavaComParallelConnexion";
  //////////////////////////////////////////////////////////////////////////
  private transient ParallelPort parallelPort;

  public JavaComParallelConnexion(Integer timeout, final SesDeviceResource sesDeviceResource) throws ConnexionException {
    super(timeout, sesDeviceResource);
  }// Cstor

  //////////////////////////////////////////////////////////////////////////
  // Cable de communication
  //////////////////////////////////////////////////////////////////////////

  @Override
  protected void openImpl() throws ConnexionException {
    CommPortIdentifier cpi = null;
    boolean portFound = false;
    try {
      Enumeration<?> pNum = CommPortIdentifier.getPortIdentifiers();
      while (pNum.hasMoreElements()) {
        cpi = ((CommPortIdentifier) pNum.nextElement());
        String portName = cpi.getName();
        // Both the type and the name must match, so a serial port that carries the resource's name
        // is skipped.
        if (cpi.getPortType() == CommPortIdentifier.PORT_PARALLEL && isMonPort(portName)) {
          portFound = true;
          break;
        }// if
      }// while
    } catch (Exception e) {
      throw new ConnexionException(e);
    }// try/catch
    if (portFound) {
      try {
        // timeout serves as the wait, in ms, for the port to be granted and also as the receive
        // timeout. A threshold of 1 lets a receive return as soon as one byte is there.
        parallelPort = (ParallelPort) cpi.open(READ_PORT, timeout);
        parallelPort.enableReceiveTimeout(timeout);
        parallelPort.enableReceiveThreshold(1);
        outputStream = parallelPort.getOutputStream();
      } catch (IOException ex) {
        releasePortAfterFailedOpen();
        throw new ConnexionException("open error: " + sesDeviceResource.toString(), ex);
      } catch (PortInUseException ex) {
        throw new ConnexionException("open error: " + sesDeviceResource.toString(), ex);
      } catch (UnsupportedCommOperationException ex) {
        releasePortAfterFailedOpen();
        throw new ConnexionException("open error: " + sesDeviceResource.toString(), ex);
      } catch (Exception e) {
        releasePortAfterFailedOpen();
        throw new ConnexionException(e);
      }// try/catch
    } else {
      // Finding no matching parallel port is an error rather than a no-op.
      throw new ConnexionException("port not found: " + getSesDeviceResource().getSystemResourceName());
    }// if
  }// openImpl()

  /**
   * Closes and clears a port left by a failure partway through opening, so closeImpl will not
   * touch it again. A close error here is swallowed.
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

  private boolean isMonPort(String portName) {
    return isMonPort(portName, getSesDeviceResource().getSystemResourceName());
  }

  //////////////////////////////////////////////////////////////////////////////////////
  // CLOSE
  ///////////////////////////////////////////////////////////////////////////////////

  @Override
  protected void closeImpl() throws ConnexionException {
    try {
      if (parallelPort != null) {
        parallelPort.close();
      }// if
    } catch (Exception e) {
      throw new ConnexionException(e);
    }// try/catch
  }// closeImpl()

  @Override
  public String toString() {
    // Gives the resource name and the timeout, for example "LPT1 1000".
    return new StringBuffer().
            append(getSesDeviceResource().getSystemResourceName()).
            append(" ").append(timeout).
            toString();
  }// toString()

  /////////////////////
  //   READ : disabled !!
  /////////////////////

  @Override
  protected int readTimeout() {
    // Reads are not supported on this connection, so no read wait is set and readInternal answers
    // -1, the end-of-data value.
    return 0;
  }

  @Override
  protected int readInternal() throws IOException {
    return -1;
  }// readInternal()

  // //////////////////////////////////////////////////////////////////////////////////
  // Quelques fonctions utilitaires
  // //////////////////////////////////////////////////////////////////////////////////
  private static boolean isMonPort(String portName,
                                   final String name) {
    // A null resource name matches nothing. Otherwise the match ignores case, so "lpt1" matches a
    // port named "LPT1".
    if (null == name) {
      return false;
    }// if
    return name.equalsIgnoreCase(portName);
  }// isMonPort()

  /**
   * Any error while enumerating ports is rethrown as a ConnexionException instead of answering
   * false.
   */
  public static boolean acceptDevice(String name) throws ConnexionException {
    boolean portFound = false;
    try {
      Enumeration<?> pNum = CommPortIdentifier.getPortIdentifiers();
      CommPortIdentifier cpi = null;
      while (pNum.hasMoreElements()) {
        cpi = ((CommPortIdentifier) pNum.nextElement());
        String portName = cpi.getName();
        if (cpi.getPortType() == CommPortIdentifier.PORT_PARALLEL && isMonPort(portName, name)) {
          portFound = true;
          break;
        }// if
      }// while
    } catch (Exception e) {
      throw new ConnexionException(e);
    }// try/catch
    return portFound;
  }// acceptDevice()

  // //////////////////////////////////////////////////////////////////////////
}// JavaComParallelConnexion
