/*
 * One link in a chain of transport handlers. It accepts only configurations whose type and driver
 * both equal this handler's own, which are DELEGATE. The existing connection carried in a
 * DelegateConnexionConfiguration is wrapped in a DeleguateConnexion that reuses its system
 * resource name. Any other configuration is passed to the next link through invoqueSuivant. The
 * system resource name list is left untouched.
 */
package com.daldetro.commun.technical.transport.delegate;

import com.daldetro.commun.technical.transport.AbstractTransportHandler;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.common.EnumSystemResourceType;

import java.util.List;

/**
 * 
 * délégation de connexion
 *
 */
public class DelegateConnexionHandler extends AbstractTransportHandler
{

   public DelegateConnexionHandler()
   {
      // With no next link, this handler is the end of the chain.
      this(null);
   }
   
   public DelegateConnexionHandler(AbstractTransportHandler handlerSuivant)
   {
      super(handlerSuivant, EnumConnectionType.DELEGATE, EnumConnectionDriver.DELEGATE, EnumSystemResourceType.KEYNAME);
   }
   
   /**
    * Leaves the list unchanged, since there are no system resources to list for delegation.
    */
   @Override
   public void internalUpdateSystemResourceNameList(EnumConnectionType type, EnumConnectionDriver driver, List<String> systemResourceNameList) throws ConnexionException
   {
      // vide
   }

   @Override
   public ISesConnexion getConnexion(ConnexionConfiguration transportConfiguration)
      throws ConnexionException
   {
      EnumConnectionType type = transportConfiguration.gimeType();
      EnumConnectionDriver driver = transportConfiguration.gimeDriver();
      String systemResourceName = transportConfiguration.gimeSystemResourceName();
      
      // Rejects a configuration that lacks a type or driver before any matching or chaining is
      // done.
      if ((null == type) || (null == driver))
      {
         throw new ConnexionException("bad device resource", transportConfiguration);
      }
      
      ISesConnexion connexion;
      if (this.type.equals(type) && this.driver.equals(driver))
      {
         // A delegate configuration must not name a resource of its own, because the name is taken
         // from the wrapped connection instead.
         if (null != systemResourceName)
         {
            throw new ConnexionException("bad device resource", transportConfiguration);
         }
         ISesConnexion connexionAUtiliser;
         try
         {
            connexionAUtiliser = (((DelegateConnexionConfiguration)transportConfiguration.getConfiguration()).getConnexion());
         }
         catch (ClassCastException e)
         {
            // Reached when the configuration object is not a DelegateConnexionConfiguration.
            throw new ConnexionException("bad configuration according to device resource properties", e, transportConfiguration);
         }
         // délégation
         connexion = new DeleguateConnexion
            (
               connexionAUtiliser, 
               new SesDeviceResource(
                  type, 
                  driver, 
                  connexionAUtiliser.gimeSesDeviceResource().getSystemResourceName())
            );
      }
      else
      {
         // appel du maillon suivant
         connexion = invoqueSuivant(transportConfiguration);
      }
      
      
      
      // Either a DeleguateConnexion built here or whatever the next link returned.
      return connexion;
   }

}
