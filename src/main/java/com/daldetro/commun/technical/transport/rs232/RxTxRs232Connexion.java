/*
 * Opens, configures, reads from, flushes and closes one named serial port through the RXTX
 * library, using its RXTXPort class directly. openImpl looks the port up, refuses it when another
 * owner holds it, opens and configures it from the Rs232Configuration, and stores its streams in
 * the inherited inputStream and outputStream fields. The serialPort field is the shared state:
 * opening happens only while it is null, and releasePort and closeImpl set it back to null.
 * readInternal adds a timed wait under hardware flow control, and clearInput flushes the driver
 * buffer before the inherited clearing runs.
 */
package com.daldetro.commun.technical.transport.rs232;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.RxTx;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.RXTXPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.util.Iterator;

public class RxTxRs232Connexion extends AbstractRs232Connexion {

  /**
   * Contient le nom de la liaison physique utilisée.
   */
  private final transient String deviceName;

  /**
   * Receive timeout in milliseconds, copied from the configuration on each real open. readInternal
   * reuses it as its wait limit.
   */
  private int timeout;
  private static final String READ_PORT = "RxTxRs232Connexion";
  /**
   * True only after an open that chose hardware flow control, the mode that enables no receive
   * timeout on the port.
   */
  private boolean hardFlowControl;

  /**
   * Null while no port is held. openImpl opens a port only when this is null.
   */
  private transient RXTXPort serialPort;

  public RxTxRs232Connexion(String deviceName, Rs232Configuration configuration, SesDeviceResource sesDeviceResource)
      throws ConnexionException {
    super(configuration, sesDeviceResource);
    this.deviceName = deviceName;
  }

  @Override
  protected void openImpl() throws ConnexionException {
    logger.debug("start open Rs232 connection");
    if (null == serialPort) {
      CommPortIdentifier portId = null;
      // Is port available ?
      try {
        portId = CommPortIdentifier.getPortIdentifier(deviceName);
      } catch (NoSuchPortException e1) {
        throw new ConnexionException("port not found:  " + deviceName, e1);
      } catch (Exception exception) {
        throw new ConnexionException(exception);
      }
      boolean currentlyOwned;
      try {
        currentlyOwned = portId.isCurrentlyOwned();
      } catch (Exception exception) {
        throw new ConnexionException(exception);
      }
      // Fails before open is attempted and names the current owner in the message.
      if (currentlyOwned) {
        throw new ConnexionException("open error: " + deviceName + " : " + portId.getCurrentOwner());
      }
      try {
        timeout = configuration.getTimeout();
        // The cast gives access to calls that exist only on RXTXPort, such as clearCommInput. The
        // second argument is how long open may wait for the port.
        serialPort = (RXTXPort) portId.open(READ_PORT, timeout);
        serialPort.notifyOnDataAvailable(true);
        // A threshold of 1 lets a read return as soon as one byte has arrived.
        serialPort.enableReceiveThreshold(1);
        // A bad parity letter throws here. The generic catch below wraps that exception again and
        // releases the port.
        int parity = computeParity();
        serialPort.setSerialPortParams(configuration.getBaudRate(), configuration.getBitPerCharacter(), configuration
            .getStopBit(), parity);
        hardFlowControl = false;
        // Only NONE and XON/XOFF enable a receive timeout. Hardware mode relies on the timed wait
        // in readInternal, and an unknown mode gets neither flow control nor a timeout.
        switch (configuration.getControleDeFlux()) {
        case Rs232Configuration.FLOW_CONTROL_NONE:
          serialPort.enableReceiveTimeout(timeout);
          serialPort.setFlowControlMode(RXTXPort.FLOWCONTROL_NONE);
          break;
        case Rs232Configuration.FLOW_CONTROL_HARDWARE:
          hardFlowControl = true;
          serialPort.setFlowControlMode(RXTXPort.FLOWCONTROL_RTSCTS_IN | RXTXPort.FLOWCONTROL_RTSCTS_OUT);
          break;
        case Rs232Configuration.FLOW_CONTROL_XON_XOFF:
          // le timeout est pour bloquer sur le read.
          serialPort.enableReceiveTimeout(timeout);
          serialPort.setFlowControlMode(RXTXPort.FLOWCONTROL_XONXOFF_IN | RXTXPort.FLOWCONTROL_XONXOFF_OUT);
          break;
        default:
          serialPort.setFlowControlMode(RXTXPort.FLOWCONTROL_NONE);
          break;
        }

      } catch (UnsupportedCommOperationException e) {
        releasePort();
        throw new ConnexionException("open error: ", e);
      } catch (PortInUseException e) {
        // The exception comes from open itself, so serialPort was never assigned and there is
        // nothing to release.
        throw new ConnexionException("open error: ", e);
      } catch (Exception exception) {
        releasePort();
        throw new ConnexionException(exception);
      }
    }
    // Runs both for a freshly opened port and for one already held.
    try {
      outputStream = serialPort.getOutputStream();
      inputStream = serialPort.getInputStream();
    } catch (Exception exception) {
      throw new ConnexionException(exception);
    }
    logger.debug("End open implementation");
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

  /**
   * Maps the configured parity letter to the library constant, for example 'M' to
   * RXTXPort.PARITY_MARK. Any other letter throws "bad parity" followed by that letter.
   */
  private int computeParity() throws ConnexionException {
    int parity;
    char configurationParity = configuration.getParity();
    switch (configurationParity) {
    case Rs232Configuration.PARITY_EVEN:
      parity = RXTXPort.PARITY_EVEN;
      break;
    case Rs232Configuration.PARITY_MARK:
      parity = RXTXPort.PARITY_MARK;
      break;
    case Rs232Configuration.PARITY_NONE:
      parity = RXTXPort.PARITY_NONE;
      break;
    case Rs232Configuration.PARITY_ODD:
      parity = RXTXPort.PARITY_ODD;
      break;
    case Rs232Configuration.PARITY_SPACE:
      parity = RXTXPort.PARITY_SPACE;
      break;
    default:
      throw new ConnexionException("bad parity " + configurationParity);
    }
    return parity;
  }

  

  @Override
  protected void closeImpl() throws ConnexionException {
    try {
      if (serialPort != null) {
        // Marks the connection closed first. If a later call throws, serialPort stays set and the
        // error is wrapped in ConnexionException.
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
   * Returns true at the first serial-type port from the RxTx list whose name matches. Any failure
   * while listing becomes a ConnexionException.
   */
  public static boolean acceptDevice(String name) throws ConnexionException {
    boolean portFound = false; // contiendra l'info du nom de port "Ok"
    try {
      // on va comparer le nom de port a celui de la liste des ports
      // disponible dans le driver
      Iterator<gnu.io.CommPortIdentifier> enumeration = RxTx.getCommPortIdentifierList().iterator();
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
  public void clearInput(int maxCharacter) throws ConnexionException {
    try {
      // Discards what the driver has buffered, then passes the same maxCharacter to the inherited
      // clearInput. If the port does not support the flush, a ConnexionException is thrown.
      serialPort.clearCommInput();
    } catch (UnsupportedCommOperationException exception) {
      throw new ConnexionException(exception);
    }
    super.clearInput(maxCharacter);
  }

  @Override
  public int readInternal() throws IOException {
    int reponse;
    // Under hardware flow control the port has no receive timeout, so when nothing is pending this
    // polls availableInternal until data arrives or timeout milliseconds pass. With timeout 1000
    // and no data, it returns -1 after about one second. Every other case reads directly.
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
