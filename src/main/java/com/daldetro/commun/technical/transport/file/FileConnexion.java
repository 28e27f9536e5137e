/*
 * Opens a named file for appending and serves it as a write-only connexion. The file and any
 * missing parent directories are created on open, and reads report that nothing is available.
 */
package com.daldetro.commun.technical.transport.file;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileConnexion extends AbstractFileConnexion
{
   private final transient String fileName;

   public FileConnexion(String fileName, SesDeviceResource sesDeviceResource) throws ConnexionException
   {
      super(sesDeviceResource);
      this.fileName = fileName;
   }

   protected void openImpl() throws ConnexionException
   {
      try
      {
         File file = new File(fileName);
         // A directory cannot be opened as an output stream, so it is rejected before any creation
         // is tried.
         if (file.isDirectory())
            throw new ConnexionException("open error: , \"" + fileName + "\" is a directory");
         if (!file.exists())
         {
            File fileParent = file.getParentFile();
            if (null != fileParent)
               fileParent.mkdirs();
            if (!file.createNewFile())
               throw new ConnexionException("open error:  with file " + fileName);
         }
         // Append mode keeps the existing content, so each new open writes after it.
         outputStream = new FileOutputStream(file, true);
      }
      catch (IOException e)
      {
         throw new ConnexionException("open error: " + sesDeviceResource.toString(), e);
      }
   }

   protected void closeImpl() throws ConnexionException
   {
      try
      {
         (outputStream).close();
      }
      catch (IOException e)
      {
         throw new ConnexionException("exception on close of file " + fileName, e);
      }
   }

   @Override
   protected boolean availableInternal() throws IOException
   {
      // Nothing is ever readable from a file connexion, so callers polling for input always see no
      // data.
      return false;
   }

   @Override
   protected int readNotBlockingInternal() throws IOException
   {
      return 0;
   }

   @Override
   public String toString()
   {
      // Returns the file name as it was given, not a resolved path.
      return fileName;
   }

}
