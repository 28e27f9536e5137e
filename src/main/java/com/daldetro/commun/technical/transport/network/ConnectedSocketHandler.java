/*
 * Link in the transport handler chain that wraps a socket that is already connected. For the
 * TCP_CONNECTED type and driver, it takes the socket from a SocketConfiguration and returns a
 * SocketConnexion on it. Other types and drivers go to the next handler through invoqueSuivant.
 */
package com.daldetro.commun.technical.transport.network;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;

import java.net.Socket;
import java.util.List;

public class ConnectedSocketHandler extends AbstractTransportHandler
{

   public ConnectedSocketHandler()
   {
      super(EnumConnectionType.TCP_CONNECTED, EnumConnectionDriver.TCP_CONNECTED, EnumSystemResourceType.KEYNAME);
   }

   public ConnectedSocketHandler(AbstractTransportHandler handlerSuivant)
   {
      super(handlerSuivant, EnumConnectionType.TCP_CONNECTED, EnumConnectionDriver.TCP_CONNECTED, EnumSystemResourceType.KEYNAME);
   }

   /**
    * Sockets handed in already connected give nothing to list, so the given list is left
    * unchanged.
    */
   @Override
   public void internalUpdateSystemResourceNameList(EnumConnectionType type, EnumConnectionDriver driver, List<String> systemResourceNameList) throws ConnexionException
   {
      // nothing
   }

   @Override
   public ISesConnexion getConnexion(ConnexionConfiguration transportConfiguration) throws ConnexionException
   {
      EnumConnectionType type = transportConfiguration.gimeType();
      EnumConnectionDriver driver = transportConfiguration.gimeDriver();
      String systemResourceName = transportConfiguration.gimeSystemResourceName();
      if (null == type || null == driver)
         throw new ConnexionException("bad device resource", transportConfiguration);
      else if (this.type.equals(type) && this.driver.equals(driver))
      {
         // Unlike the client handler, this one requires the resource name to be absent, because
         // the socket itself identifies the connexion.
         if (null != systemResourceName)
            throw new ConnexionException("bad device resource", transportConfiguration);
         Socket socket;
         try
         {
            // A configuration that is not a SocketConfiguration fails the cast and is rewrapped as
            // a ConnexionException.
            socket = ((SocketConfiguration) transportConfiguration.getConfiguration()).getConnectedSocket();
         }
         catch (ClassCastException e)
         {
            throw new ConnexionException("bad configuration according to device resource properties", e, transportConfiguration);
         }
         // The device resource is rebuilt from the matched type and driver, with the socket's
         // string form as its name, and replaces the one in the configuration.
         return new SocketConnexion(socket, new SesDeviceResource(type, driver, socket.toString()));
      }
      else
         return invoqueSuivant(transportConfiguration);
   }

}
