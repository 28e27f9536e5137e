/*
 * Link in the transport handler chain that builds TCP client connexions. For the TCP_CLIENT type
 * and driver, it requires a resource name and an Rs232Configuration and returns a
 * TcpIpClientRs232Connexion built from them. Any other type or driver is passed to the next
 * handler through invoqueSuivant.
 */
package com.daldetro.commun.technical.transport.network;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;

import java.util.List;

public class ClientSocketHandler extends AbstractTransportHandler
{

   public ClientSocketHandler()
   {
      super(EnumConnectionType.TCP_CLIENT, EnumConnectionDriver.TCP_CLIENT, EnumSystemResourceType.KEYNAME);
   }

   public ClientSocketHandler(AbstractTransportHandler handlerSuivant)
   {
      super(handlerSuivant, EnumConnectionType.TCP_CLIENT, EnumConnectionDriver.TCP_CLIENT, EnumSystemResourceType.KEYNAME);
   }

   /**
    * Client endpoints cannot be discovered, so the given list is left unchanged.
    */
   @Override
   public void internalUpdateSystemResourceNameList(EnumConnectionType type, EnumConnectionDriver driver, List<String> systemResourceNameList) throws ConnexionException
   {
      // no list to update
   }

   @Override
   public ISesConnexion getConnexion(ConnexionConfiguration transportConfiguration) throws ConnexionException
   {
      EnumConnectionType type = transportConfiguration.gimeType();
      EnumConnectionDriver driver = transportConfiguration.gimeDriver();
      String systemResourceName = transportConfiguration.gimeSystemResourceName();
      // A missing type or driver is an error at this link and is not forwarded.
      if (null == type || null == driver)
         throw new ConnexionException("bad device resource", transportConfiguration);
      else if (this.type.equals(type) && this.driver.equals(driver))
      {
         // The TcpIpClientRs232Connexion is built on the resource name, so the name must be
         // present.
         if (null == systemResourceName)
            throw new ConnexionException("bad device resource", transportConfiguration);
         Rs232Configuration configuration;
         try
         {
            // The device resource properties fix the configuration's type. A mismatch surfaces as
            // a ClassCastException and is rewrapped with the configuration for context.
            configuration = (Rs232Configuration) transportConfiguration.getConfiguration();
         }
         catch (ClassCastException e)
         {
            throw new ConnexionException("bad configuration according to device resource properties", e, transportConfiguration);
         }
         return new TcpIpClientRs232Connexion(systemResourceName, configuration, transportConfiguration.getSesDeviceResource());
      }
      else
      {
         return invoqueSuivant(transportConfiguration);
      }
   }
}
