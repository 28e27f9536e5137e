/*
 * Opens, configures and closes one named serial port through the purejavacomm library. openImpl
 * looks the port up, refuses it when another owner already holds it, opens it, applies speed,
 * framing, parity and flow control from the Rs232Configuration, and stores its streams in the
 * inherited inputStream and outputStream fields. The serialPort field is the shared state: opening
 * happens only while it is null, and closeImpl sets it back to null. Reads use the inherited
 * implementation unchanged, and acceptDevice lets a handler check a name first.
 */
package com.daldetro.commun.technical.transport.rs232;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.util.Enumeration;

import purejavacomm.CommPortIdentifier;
import purejavacomm.NoSuchPortException;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;
import purejavacomm.UnsupportedCommOperationException;

public class PJCRs232Connexion extends AbstractRs232Connexion {

  /**
   * Contient le nom de la liaison physique utilisée.
   */
  private final transient String deviceName;

  /**
   * Receive timeout in milliseconds, copied from the configuration on each real open.
   */
  private int timeout;
  private static final String READ_PORT = "RxTxRs232Connexion";
  private boolean hardFlowControl;

  /**
   * Null while no port is held. openImpl opens a port only when this is null.
   */
  private transient SerialPort serialPort;

  public PJCRs232Connexion(String deviceName, Rs232Configuration configuration, SesDeviceResource sesDeviceResource)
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
      // Becomes true only after every setting has been applied. The finally block uses it to close
      // a half-configured port whatever exception interrupted the setup.
      boolean configured = false;
      try {
        timeout = configuration.getTimeout();
        // The second argument is how long open may wait for the port.
        serialPort = (SerialPort) portId.open(READ_PORT, timeout);
        serialPort.notifyOnDataAvailable(true);
        // A threshold of 1 lets a read return as soon as one byte has arrived.
        serialPort.enableReceiveThreshold(1);
        int parity = computeParity();
        serialPort.setSerialPortParams(configuration.getBaudRate(), configuration.getBitPerCharacter(), configuration
            .getStopBit(), parity);
        hardFlowControl = false;
        // Only NONE and XON/XOFF enable a receive timeout. Hardware mode and unknown modes leave
        // reads without one.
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

        configured = true;
      } catch (UnsupportedCommOperationException e) {
        throw new ConnexionException("open error: ", e);
      } catch (PortInUseException e) {
        throw new ConnexionException("open error: ", e);
      } catch (Exception exception) {
        // Also catches the ConnexionException thrown by computeParity, so a bad parity reaches the
        // caller wrapped once more.
        throw new ConnexionException(exception);
      } finally {
        if (!configured && serialPort != null) {
          serialPort.close();
          serialPort = null;
        }
      }
    }
    // Runs both for a freshly opened port and for one already held, so reopening a held port only
    // refreshes the streams.
    try {
      outputStream = serialPort.getOutputStream();
      inputStream = serialPort.getInputStream();
    } catch (Exception exception) {
      throw new ConnexionException(exception);
    }
    logger.debug("End open implementation");
  }

  /**
   * Maps the configured parity letter to the library constant, for example 'O' to
   * SerialPort.PARITY_ODD. Any other letter, such as 'X', throws "bad parity X".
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
   * Scans the purejavacomm port enumeration and returns true at the first serial-type port whose
   * name matches. Any failure while listing becomes a ConnexionException.
   */
  public static boolean acceptDevice(String name) throws ConnexionException {
    boolean portFound = false; // contiendra l'info du nom de port "Ok"
    try {
      // on va comparer le nom de port a celui de la liste des ports
      // disponible dans le driver
      Enumeration<CommPortIdentifier> enumeration = CommPortIdentifier.getPortIdentifiers();
      CommPortIdentifier portId = null;
      while (enumeration.hasMoreElements())
      {
        portId = enumeration.nextElement();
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

}
