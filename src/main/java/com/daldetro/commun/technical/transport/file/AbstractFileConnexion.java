/*
 * Writes bytes to a file-like output through a buffer, and leaves opening and closing of the raw
 * stream to subclasses. open checks that the connexion is not already open, lets the subclass set
 * outputStream through openImpl, then wraps that stream in a buffer. All writes and flushes go
 * through that buffer. close runs under the instance lock, switches state, closes the buffer and
 * the raw stream, and always ends with the subclass closeImpl.
 */
package com.daldetro.commun.technical.transport.file;

import com.daldetro.commun.technical.transport.AbstractConnexion;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractFileConnexion extends AbstractConnexion
{
   protected transient OutputStream outputStream;
   protected transient BufferedOutputStream bufferedOutputStream;

   /**
    * No configuration object is passed up, and the connexion starts closed.
    */
   public AbstractFileConnexion(SesDeviceResource sesDeviceResource)
   {
      super(null, sesDeviceResource);
      opened = false;
   }

   @Override
   public void open() throws ConnexionException
   {
      checkNotAlreadyOpen();
      openImpl();
      // This must follow openImpl, because openImpl is what sets outputStream.
      bufferedOutputStream = new BufferedOutputStream(outputStream);
      opened = true;
   }

   protected abstract void openImpl() throws ConnexionException;

   @Override
   protected void flushOutputNotBlockingInternal() throws IOException
   {
      bufferedOutputStream.flush();
   }

   @Override
   protected void writeNotBlockingInternal(byte[] value) throws IOException
   {
      bufferedOutputStream.write(value);
   }

   @Override
   protected void writeNotBlockingInternal(int value) throws IOException
   {
      bufferedOutputStream.write(value);
   }

   public void close() throws ConnexionException
   {
      synchronized (this)
      {
         try
         {
            goToCloseState();
            bufferedOutputStream.close();
            outputStream.close();
         }
         catch (IOException e)
         {
            throw new ConnexionException("close error for " + sesDeviceResource.toString(), e);
         }
         finally
         {
            closeImpl();
         }
      }
   }

   protected abstract void closeImpl() throws ConnexionException;
}
