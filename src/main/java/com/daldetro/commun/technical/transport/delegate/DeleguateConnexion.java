package com.daldetro.commun.technical.transport.delegate;

import com.daldetro.commun.technical.transport.AbstractConnexion;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.io.IOException;

/**
 * 
 * définition d'une connexion tunnel
 *
 */
public class DeleguateConnexion extends AbstractConnexion
{
   
   /** connexion délégué */
   private final ISesConnexion connexion;
   
   /**
    * constructeur
    * 
    * @param connexion
    *    connexion à délécguer
    *    
    * @param sesDeviceResource
    *    ressource de communication (typiquement: com1)
    */
   public DeleguateConnexion(ISesConnexion connexion, SesDeviceResource sesDeviceResource)
   {
      // No configuration is passed up, because getConfiguration forwards to the wrapped connexion.
      super(null, sesDeviceResource);
      this.connexion = connexion;
   }
   
   /* (non-Javadoc)
    * @see com.daldetro.commun.technical.transport.AbstractConnexion#open()
    */
   @Override
   public void open() throws ConnexionException
   {
      // on a simulé une ouverture, on note que la connexion est ouverte
      opened = true;
      // Only this wrapper is marked open and the caller's stack recorded; the wrapped connexion's
      // own open state is not touched.
      lastOpener = new Exception("last openner trace");
   }

   /* (non-Javadoc)
    * @see com.daldetro.commun.technical.transport.AbstractConnexion#close()
    */
   @Override
   public void close() throws ConnexionException
   {
      // on a simulé une fermeture, on note que la connexion est fermée
      opened = false;
      // Only this wrapper's flag and closer trace change; the wrapped connexion stays as it was.
      lastCloser = new Exception("last closer trace");
   }
   
   /* (non-Javadoc)
    * @see com.daldetro.commun.technical.transport.AbstractConnexion#availableInternal()
    */
   @Override
   protected boolean availableInternal() throws IOException
   {
      try
      {
         // Goes through the wrapped connexion's public available, with whatever timing rules that
         // connexion applies.
         return connexion.available();
      }
      catch (ConnexionException e)
      {
         // The internal hooks of AbstractConnexion declare only IOException, so ConnexionException
         // is wrapped.
         throw new IOException(e);
      }
   }

   /* (non-Javadoc)
    * @see com.daldetro.commun.technical.transport.AbstractConnexion#readNotBlockingInternal()
    */
   @Override
   protected int readNotBlockingInternal() throws IOException
   {
      // lecture d'un octet sur la connexion déléguée
      try
      {
         // Reads one value through the wrapped connexion's public read, with whatever blocking
         // that connexion has.
         return connexion.read();
      }
      catch (ConnexionException e)
      {
         throw new IOException(e);
      }
   }
   
   /* (non-Javadoc)
    * @see com.daldetro.commun.technical.transport.AbstractConnexion#flushOutputNotBlockingInternal()
    */
   @Override
   protected void flushOutputNotBlockingInternal() throws IOException
   {
      try
      {
         connexion.flushOutput();
      }
      catch (ConnexionException e)
      {
         throw new IOException(e);
      }
   }

   
   /* (non-Javadoc)
    * @see com.daldetro.commun.technical.transport.ISesConnexion#getConfiguration()
    */
   @Override
   public Object getConfiguration()
   {
      // Reports the wrapped connexion's configuration, not a configuration of this wrapper.
      return connexion.getConfiguration();
   }

   
   /* (non-Javadoc)
    * @see com.daldetro.commun.technical.transport.AbstractConnexion#writeNotBlockingInternal(byte[])
    */
   @Override
   protected void writeNotBlockingInternal(byte[] bis) throws IOException
   {
      try
      {
         // The whole array goes to the wrapped connexion in one call.
         connexion.write(bis);
      }
      catch (ConnexionException e)
      {
         throw new IOException(e);
      }
   }

   
   /* (non-Javadoc)
    * @see com.daldetro.commun.technical.transport.AbstractConnexion#writeNotBlockingInternal(int)
    */
   @Override
   protected void writeNotBlockingInternal(int value) throws IOException
   {
      try
      {
         connexion.write(value);
      }
      catch (ConnexionException e)
      {
         throw new IOException(e);
      }
   }

   
}
