/*
 * Plugs the purejavacomm serial connection into the transport handler framework. createConnection
 * builds a PJCRs232Connexion only when acceptDevice finds the name among the serial ports, and
 * librarySpecificUpdateSystemResourceNameList lists those ports' names from the purejavacomm
 * enumeration.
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

import java.util.Enumeration;
import java.util.List;

import purejavacomm.CommPortIdentifier;

public class PJCRs232Handler extends AbstractRs232Handler {


  /**
   * Passes the given handler to the superclass as handlerSuivant. Both constructors declare a LIST
   * resource type and the PJC library.
   */
  public PJCRs232Handler(AbstractTransportHandler handlerSuivant) {
    super(handlerSuivant, EnumSystemResourceType.LIST,EnumLibraryType.PJC);
  }

  public PJCRs232Handler() {
    super(EnumSystemResourceType.LIST, EnumLibraryType.PJC);
  }

  @Override
  protected ISesConnexion createConnection(String systemResourceName, Rs232Configuration rs232Configuration,
      ConnexionConfiguration transportConfiguration) throws ConnexionException {
    // Stays null when the name is not a purejavacomm serial port, so no connection object is built
    // for it.
    ISesConnexion handled = null;
    if (PJCRs232Connexion.acceptDevice(systemResourceName)) {
      handled = new PJCRs232Connexion(systemResourceName, rs232Configuration, transportConfiguration
          .getSesDeviceResource());
    }
    return handled;
  }

  /**
   * Appends the name of each serial-type port to the caller's list without clearing the list
   * first. The type and driver arguments are ignored, and ports of other types are skipped.
   */
  @Override
  protected void librarySpecificUpdateSystemResourceNameList(EnumConnectionType type,
      EnumConnectionDriver driver, List<String> systemResourceNameList) throws ConnexionException {
    Enumeration<CommPortIdentifier> enumeration = CommPortIdentifier.getPortIdentifiers();

    while (enumeration.hasMoreElements())
    {
      final CommPortIdentifier portId = enumeration.nextElement();
      final int portType = portId.getPortType();
      if (CommPortIdentifier.PORT_SERIAL == portType) {
        final String portName = portId.getName();
        systemResourceNameList.add(portName);
      }
    }

  }


 
}
