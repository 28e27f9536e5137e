/*
 * Link in a chain of transport handlers that builds file connexions. getConnexion reads the type,
 * driver and resource name from the configuration. When the type and driver are the FILE ones, it
 * returns a FileConnexion on the resource name. Otherwise it hands the request to the next handler
 * through invoqueSuivant.
 */
package com.daldetro.commun.technical.transport.file;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;

import java.util.List;

public class FileHandler extends AbstractTransportHandler
{

   public FileHandler()
   {
      super(EnumConnectionType.FILE, EnumConnectionDriver.FILE, EnumSystemResourceType.NAME);
   }

   /**
    * Use this form to place the handler ahead of another one in the chain.
    */
   public FileHandler(AbstractTransportHandler handlerSuivant)
   {
      super(handlerSuivant, EnumConnectionType.FILE, EnumConnectionDriver.FILE, EnumSystemResourceType.NAME);
   }

   /**
    * Files cannot be listed in advance, so the given list is left unchanged.
    */
   @Override
   public void internalUpdateSystemResourceNameList(EnumConnectionType type, EnumConnectionDriver driver, List<String> systemResourceNameList) throws ConnexionException
   {
      // no possible list
   }

   @Override
   public ISesConnexion getConnexion(ConnexionConfiguration transportConfiguration) throws ConnexionException
   {
      EnumConnectionType type = transportConfiguration.gimeType();
      EnumConnectionDriver driver = transportConfiguration.gimeDriver();
      String systemResourceName = transportConfiguration.gimeSystemResourceName();
      // A missing type or driver fails here rather than being passed down the chain.
      if (null == type || null == driver)
         throw new ConnexionException("bad device resource", transportConfiguration);
      else if (this.type.equals(type) && this.driver.equals(driver))
      {
         // For files the resource name is the path, so it is required.
         if (null == systemResourceName)
            throw new ConnexionException("bad device resource", transportConfiguration);
         return new FileConnexion(systemResourceName, transportConfiguration.getSesDeviceResource());
      }
      else
      {
         return invoqueSuivant(transportConfiguration);
      }
   }
}
