/*
 * Deprecated handler for PARALLEL ports with the SYSTEM_PORT driver. It uses javax.comm and never
 * consults the configured library. It lists the names of the parallel ports that javax.comm
 * reports. For a matching configuration whose port exists, it builds a JavaComParallelConnexion;
 * other configurations, and names of ports that are not found, go to the next handler in the
 * chain.
 */
package com.daldetro.commun.technical.transport.parallel;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;
import com.daldetro.commun.technical.transport.common.JavaComm;

import java.util.List;

import javax.comm.CommPortIdentifier;

@Deprecated
public class JavaComParallelHandler extends AbstractTransportHandler {

  // ////////////////////////////////////////////////////////////////////
  @Deprecated
  public JavaComParallelHandler() {
    super(EnumConnectionType.PARALLEL, EnumConnectionDriver.SYSTEM_PORT, EnumSystemResourceType.LIST);
  }// JavaComParallelHandler()

  // ////////////////////////////////////////////////////////////////////
  @Deprecated
  public JavaComParallelHandler(AbstractTransportHandler handlerSuivant) {
    super(handlerSuivant, EnumConnectionType.PARALLEL, EnumConnectionDriver.SYSTEM_PORT, EnumSystemResourceType.LIST);
  }// JavaComParallelHandler()

  // ////////////////////////////////////////////////////////////////////

  @Override
  @Deprecated
  public void internalUpdateSystemResourceNameList(
          EnumConnectionType type, EnumConnectionDriver driver,
          List<String> systemResourceNameList) throws ConnexionException {
    // The inherited driver check runs before the type comparison, so it sees every pair passed in,
    // not only this handler's.
    checkConnectionDriverValueForConnectionType(type, driver);
    if (this.type.equals(type) && this.driver.equals(driver)) {
      final List<CommPortIdentifier> commPortIdentifierList = JavaComm
              .getCommPortIdentifierList();
      for (CommPortIdentifier commPortIdentifier : commPortIdentifierList) {
        if (CommPortIdentifier.PORT_PARALLEL == commPortIdentifier
                .getPortType()) {
          systemResourceNameList.add(commPortIdentifier.getName());
        }// if
      }// for
    }// if
  }// internalUpdateSystemResourceNameList()

  @Override
  @Deprecated
  public ISesConnexion getConnexion(
          ConnexionConfiguration transportConfiguration)
          throws ConnexionException {
    EnumConnectionType type = transportConfiguration.gimeType();
    EnumConnectionDriver driver = transportConfiguration.gimeDriver();
    String systemResourceName = transportConfiguration
            .gimeSystemResourceName();
    ISesConnexion connexion = null;
    // A null type or driver is rejected before matching. A null resource name is rejected only
    // once type and driver match.
    if (null == type || null == driver) {
      throw new ConnexionException("bad device resource",
              transportConfiguration);
    }// if
    if (!type.equals(this.type) || !driver.equals(this.driver)) {
      return invoqueSuivant(transportConfiguration);
    }// if
    if (null == systemResourceName) {
      throw new ConnexionException("bad device resource",
              transportConfiguration);
    }// if
    // The port must exist at the time of the call. The timeout is a fixed 1000 ms, and the
    // configuration object is not consulted.
    if (JavaComParallelConnexion.acceptDevice(systemResourceName)) {
      connexion = new JavaComParallelConnexion(1000, transportConfiguration.getSesDeviceResource());
    } else {
      connexion = invoqueSuivant(transportConfiguration);
    }// if
    return connexion;
  }// getConnexion()

  // ////////////////////////////////////////////////////////////////////
}// JavaComParallelHandler
