/*
 * Opens, configures, reads from and closes one named serial port through the javax.comm library.
 * openImpl looks the port up, opens it, applies the speed, framing, parity and flow-control
 * settings from the Rs232Configuration, then stores the port's streams in the inherited
 * inputStream and outputStream fields. The serialPort field is the shared state: opening happens
 * only while it is null, and releasePort and closeImpl set it back to null so the connection can
 * be opened again. acceptDevice lets a handler check a name before it builds a connection.
 */
package com.daldetro.commun.technical.transport.rs232;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.JavaComm;

import java.io.IOException;
import java.util.Iterator;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

public class JavaComRs232Connexion extends AbstractRs232Connexion {

  /**
   * Contient le nom de la liaison physique utilisée.
   */
  private final transient String deviceName;

  /**
   * Receive timeout in milliseconds, copied from the configuration on each real open. readInternal
   * reuses it as its wait limit.
   */
  private int timeout;
  private static final String READ_PORT = "JavaComRs232Connexion";
  /**
   * True only after an open that chose hardware flow control, the one mode that enables no receive
   * timeout on the port.
   */
  private boolean hardFlowControl;

  /**
   * Null while no port is held.
   */
  private transient SerialPort serialPort;

  public JavaComRs232Connexion(String deviceName, Rs232Configuration configuration, SesDeviceResource sesDeviceResource)
      throws ConnexionException {
    super(configuration, sesDeviceResource);
    this.deviceName = deviceName;
  }

  @Override
  protected void openImpl() throws ConnexionException {
    logger.debug("begin openImpl");
    // When a port is already held, opening is skipped and only the streams are fetched again.
    if (null == serialPort) {
      CommPortIdentifier portId = null;
      try {
        portId = CommPortIdentifier.getPortIdentifier(deviceName);
      } catch (NoSuchPortException e1) {
        throw new ConnexionException("port not found:  " + deviceName, e1);
      } catch (Exception exception) {
        throw new ConnexionException(exception);
      }
      try {
        timeout = configuration.getTimeout();
        // The second argument is how long open may wait for the port, here the same value as the
        // read timeout.
        serialPort = (SerialPort) portId.open(READ_PORT, timeout);
        serialPort.notifyOnDataAvailable(true);
        // A threshold of 1 lets a read return as soon as one byte has arrived.
        serialPort.enableReceiveThreshold(1);
        // An unknown parity letter makes computeParity throw. The generic catch below wraps that
        // exception again and releases the port.
        int parity = computeParity();
        serialPort.setSerialPortParams(configuration.getBaudRate(), configuration.getBitPerCharacter(), configuration
            .getStopBit(), parity);
        hardFlowControl = false;
        // Only NONE and XON/XOFF enable a receive timeout. Hardware mode relies on the timed wait
        // in readInternal, and an unknown mode gets neither flow control nor a timeout.
        switch (configuration.getControleDeFlux()) {
        case Rs232Configuration.FLOW_CONTROL_NONE:
          serialPort.enableReceiveTimeout(timeout);
          serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
          break;
        case Rs232Configuration.FLOW_CONTROL_HARDWARE:
          hardFlowControl = true;
          serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT);
          break;
        case Rs232Configuration.FLOW_CONTROL_XON_XOFF:
          // le timeout est pour bloquer sur le read.
          serialPort.enableReceiveTimeout(timeout);
          serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT);
          break;
        default:
          serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
          break;
        }

      } catch (UnsupportedCommOperationException e) {
        releasePort();
        throw new ConnexionException("open error: " + sesDeviceResource.toString(), e);
      } catch (PortInUseException e) {
        // The exception comes from open itself, so serialPort was never assigned and there is
        // nothing to release.
        throw new ConnexionException("open error: " + sesDeviceResource.toString(), e);
      } catch (Exception exception) {
        releasePort();
        throw new ConnexionException(exception);
      }
    }
    try {
      outputStream = serialPort.getOutputStream();
      inputStream = serialPort.getInputStream();
    } catch (Exception exception) {
      throw new ConnexionException(exception);
    }
    logger.debug("end openImpl");
  }

  /**
   * Maps the configured parity letter to the library constant, for example 'E' to
   * SerialPort.PARITY_EVEN. Any other letter, such as 'X', throws "bad parity X".
   */
  private int computeParity() throws ConnexionException {
    int parity;
    char configurationParity = configuration.getParity();
    switch (configurationParity) {
    case Rs232Configuration.PARITY_EVEN:
      parity = SerialPort.PARITY_EVEN;
      break;
    case Rs232Configuration.PARITY_MARK:
      parity = SerialPort.PARITY_MARK;
      break;
    case Rs232Configuration.PARITY_NONE:
      parity = SerialPort.PARITY_NONE;
      break;
    case Rs232Configuration.PARITY_ODD:
      parity = SerialPort.PARITY_ODD;
      break;
    case Rs232Configuration.PARITY_SPACE:
      parity = SerialPort.PARITY_SPACE;
      break;
    default:
      throw new ConnexionException("bad parity " + configurationParity);
    }
    return parity;
  }

  /**
   * Closes and forgets a half-configured port so the next openImpl starts over. Does nothing when
   * no port is held.
   */
  private void releasePort() {
    if (serialPort != null) {
      serialPort.close();
      serialPort = null;
    }
  }

  @Override
  protected void closeImpl() throws ConnexionException {
    try {
      if (serialPort != null) {
        logger.debug("closeImpl");
        // Marks the connection closed before touching the port. If a later call throws, serialPort
        // stays set and the error is wrapped in ConnexionException.
        opened = false;
        serialPort.disableReceiveThreshold();
        serialPort.disableReceiveTimeout();
        serialPort.close();
        serialPort = null;
      }
    } catch (Exception exception) {
      throw new ConnexionException(exception);
    }
  }

  @Override
  public String toString() {
    return deviceName + " " + configuration;
  }

  /**
   * The match ignores case, so "com1" matches "COM1". A null requested name never matches.
   */
  private static boolean isMonPort(String portName, String name) {
    if (null == name) {
      return false;
    }
    return name.equalsIgnoreCase(portName);
  }

  /**
   * Returns true at the first serial-type port from the JavaComm list whose name matches. Any
   * failure while listing becomes a ConnexionException.
   */
  public static boolean acceptDevice(String name) throws ConnexionException {
    boolean portFound = false; // contiendra l'info du nom de port "Ok"
    try {
      // on va comparer le nom de port a celui de la liste des ports
      // disponible dans le driver de java
      Iterator<CommPortIdentifier> enumeration = JavaComm.getCommPortIdentifierList().iterator();
      CommPortIdentifier portId = null;
      while (enumeration.hasNext())
      {
        portId = enumeration.next();
        String portName = portId.getName();
        if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
          if (isMonPort(portName, name)) {
            portFound = true;
            break;
          }
        }
      }
    } catch (Exception exception) {
      throw new ConnexionException(exception);
    }
    return portFound;
  }

  @Override
  public int readInternal() throws IOException {
    int reponse;
    // Under hardware flow control the port has no receive timeout, so when nothing is pending this
    // polls availableInternal until data arrives or timeout milliseconds pass. With timeout 1000
    // and no data, it returns -1 after about one second.
    if (hardFlowControl && (!super.availableInternal())) {
      long timeinit = System.currentTimeMillis();
      // attente active des données jusqu'au timeout
      while ((!super.availableInternal()) && (System.currentTimeMillis() - timeinit < timeout)) {
      }
      if (super.availableInternal()) {
        reponse = super.readInternal();
      } else {
        reponse = -1;
      }
    } else {
      reponse = super.readInternal();
    }
    return reponse;
  }

}
