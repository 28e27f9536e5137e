/*
 * Plugs the javax.comm serial connection into the transport handler framework. createConnection
 * builds a JavaComRs232Connexion only when acceptDevice finds the requested name among the serial
 * ports, and librarySpecificUpdateSystemResourceNameList reports the names of those ports.
 */
package com.daldetro.commun.technical.transport.rs232;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumLibraryType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;
import com.daldetro.commun.technical.transport.common.JavaComm;

import java.util.List;

import javax.comm.CommPortIdentifier;

public class JavaComRs232Handler extends AbstractRs232Handler {

  /**
   * Passes the given handler to the superclass as handlerSuivant. Both constructors declare a LIST
   * resource type and the JAVA_COMM library.
   */
  public JavaComRs232Handler(AbstractTransportHandler handlerSuivant) {
    super(handlerSuivant, EnumSystemResourceType.LIST, EnumLibraryType.JAVA_COMM);
  }

  public JavaComRs232Handler() {
    super(EnumSystemResourceType.LIST, EnumLibraryType.JAVA_COMM);
  }

  @Override
  protected ISesConnexion createConnection(String systemResourceName, Rs232Configuration rs232Configuration,
      ConnexionConfiguration transportConfiguration) throws ConnexionException {
    // Stays null when the name is not a serial port known to javax.comm, so no connection object
    // is built for an unknown name.
    ISesConnexion handled = null;
    if (JavaComRs232Connexion.acceptDevice(systemResourceName)) {
      handled = new JavaComRs232Connexion(systemResourceName, rs232Configuration, transportConfiguration
          .getSesDeviceResource());
    }
    return handled;
  }

  /**
   * Appends the name of each serial-type port to the caller's list without clearing the list
   * first. The type and driver arguments are not used, and ports of other types are skipped.
   */
  @Override
  protected void librarySpecificUpdateSystemResourceNameList(EnumConnectionType type,
      EnumConnectionDriver driver, List<String> systemResourceNameList) throws ConnexionException {
    List<CommPortIdentifier> commPortIdentifierList = JavaComm.getCommPortIdentifierList();
    for (CommPortIdentifier port : commPortIdentifierList) {
      int portType = port.getPortType();
      if (CommPortIdentifier.PORT_SERIAL == portType) {
        String portName = port.getName();
        systemResourceNameList.add(portName);
      }
    }

  }
}
