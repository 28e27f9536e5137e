/*
 * Reads configuration and firmware files from directories set as bean properties and returns them
 * to clients as byte arrays or file-name lists. The handheld methods build paths from
 * configHandheldDirectory plus a subdirectory or file name. The printer methods build them from
 * configPrinterDirectory, printerFirmwareDirectory and the printer type. Language, font and
 * HTML-instruction requests compare MD5 digests sent by the client with digests of the server
 * files and return only files that differ. listFileFirmware is the shared directory scanner behind
 * the firmware listings. afterPropertiesSet must run before use: it creates the translation
 * directories and checks the required handheld properties.
 */
package com.daldetro.serveur.service.importdata.impl;

import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;
import com.daldetro.commun.mixte.referenciel.imprimante.EnumPrinterLanguage;
import com.daldetro.commun.mixte.service.ISesMgr;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.io.FileReadingUtil;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.security.MD5Digester;
import com.daldetro.serveur.service.importdata.IImportData;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class ImportDataImpl implements IImportData, ISesMgr, InitializingBean
{
  private String configHandheldDirectory;

  private String handheldTraductionFile;

  private String handheldConversionFile;

  private String handheldFirmwareDirectory;

  /**
   * Defaults to an empty list, so getAllTraductions returns an empty map until the setter supplies
   * directories.
   */
  private List<String> pathToTraductionDir = new ArrayList<String>();

  private String configPrinterDirectory;

  private String printerFirmwareDirectory;

  /**
   * Chooses which form of each matching file listFileFirmware collects: its name, its path as
   * built by File, or its absolute path.
   */
  private enum enumFileInfo
  {
    FILE_PATH (),
    FILE_NAME (),
    FILE_ABSOLUTE_PATH ();
  }

  /**
   * Merges the files of every translation directory into one map keyed by bare file name. Because
   * putAll overwrites, a name that appears in two directories keeps the content from the later
   * directory in the list.
   */
  public Map<String, byte[]> getAllTraductions() throws IOException
  {
    Map<String, byte[]> traductions = new HashMap<String, byte[]>();
    for (String path : pathToTraductionDir)
    {
      traductions.putAll(getAllTraductions(path));
    }
    return traductions;
  }

  /**
   * Lists names from the absolute form of the directory, but reads each file through the class
   * loader using the original relative path joined with the file name.
   */
  private Map<String, byte[]> getAllTraductions(String pathToTraductionDirectory) throws IOException
  {
    String absolutePathOfRelativePathToTraductionDirectory = FileUtil.getAbsolutePathOfRelativePath(pathToTraductionDirectory);

    String[] fileNameList = new File(absolutePathOfRelativePathToTraductionDirectory).list();
    Map<String, byte[]> traductions = new HashMap<String, byte[]>();
    for (String fileName : fileNameList)
    {
      traductions.put(fileName, FileReadingUtil.readFile(this.getClass().getClassLoader(),
                                                               pathToTraductionDirectory + File.separator + fileName));
    }

    return traductions;
  }

  public byte[] getDPConversionLanguage() throws IOException
  {
    return FileReadingUtil.getInstance().readFile(configHandheldDirectory + File.separator + handheldConversionFile);
  }

  /**
   * Compares the digest of the server's translation file with the client's digest. Equal digests
   * give null, meaning the client is up to date; otherwise the whole file content is returned.
   */
  public byte[] getDPLanguage(final byte[] clientMd5) throws IOException, NoSuchAlgorithmException
  {
    byte[] contents;
    byte[] localMD5;
    contents = FileReadingUtil.getInstance().readFile(configHandheldDirectory + File.separator + handheldTraductionFile);
    localMD5 = MD5Digester.getInstance().md5(contents);
    if (Arrays.equals(localMD5, clientMd5))
    {
      return null;
    }
    else
    {
      return contents;
    }
  }

  /**
   * The translation directories are created, or replaced if a plain file is in the way, before the
   * other properties are checked, so a missing handheld property fails only after that filesystem
   * work.
   */
  public void afterPropertiesSet() throws Exception
  {
    Assert.notNull(pathToTraductionDir, "pathToTraductionDir is required");
    for (String path : pathToTraductionDir)
    {
      FileUtil.mkdirsOrDeleteIfFile(path);
    }
    Assert.notNull(configHandheldDirectory, "configHandheldDirectory is required");
    Assert.notNull(handheldTraductionFile, "handheldTraductionFile is required");
    Assert.notNull(handheldConversionFile, "handheldConversionFile is required");
    Assert.notNull(handheldFirmwareDirectory, "handheldFirmwareDirectory is required");
  }

  public final String getConfigHandheldDirectory()
  {
    return configHandheldDirectory;
  }

  public final String getHandheldTraductionFile()
  {
    return handheldTraductionFile;
  }

  public final String getHandheldConversionFile()
  {
    return handheldConversionFile;
  }

  public final String getHandheldFirmwareDirectory()
  {
    return handheldFirmwareDirectory;
  }

  public final void setPathToTraductionDir(List<String> pathToTraductionDir)
  {
    this.pathToTraductionDir = pathToTraductionDir;
  }

  public final void setHandheldTraductionFile(String handheldTraductionFile)
  {
    this.handheldTraductionFile = handheldTraductionFile;
  }

  public final void setHandheldConversionFile(String handheldConversionFile)
  {
    this.handheldConversionFile = handheldConversionFile;
  }

  public final void setHandheldFirmwareDirectory(String handheldFirmwareDirectory)
  {
    this.handheldFirmwareDirectory = handheldFirmwareDirectory;
  }

  public final void setConfigHandheldDirectory(String configHandheldDirectory)
  {
    this.configHandheldDirectory = configHandheldDirectory;
  }

  public String giveConfigHandheldDirectory()
  {
    return getConfigHandheldDirectory();
  }

  /**
   * Returns the .html instruction files under the handheld firmware directory that the client does
   * not already have, keyed by server File. mapFileClient maps each client file to the digest
   * string of its content.
   */
  public Map<File, byte[]> getDPFirmwareInstructions(Map<File, String> mapFileClient) throws SesTechnicalException
  {
    String firmwareDirectory = configHandheldDirectory + File.separator + handheldFirmwareDirectory;
    File fileFirmwarePath = new File(FileUtil.getAbsolutePathOfRelativePath(firmwareDirectory));

    List<File> listServerFile = new ArrayList<File>();
    Map<File, byte[]> returnMap = new HashMap<File, byte[]>();

    // Creating a missing firmware directory lets the scan below run on an empty tree instead of
    // failing.
    if (!fileFirmwarePath.exists())
    {
      try
      {
        FileUtil.mkdirsParent(fileFirmwarePath.getPath());
      }
      catch (IOException e)
      {
        throw new SesTechnicalException("", e);
      }
    }

    // On met dans une liste les chemins vers l'ensemble des fichiers présent sur le serveur
    // sauf la racine du chemin
    File[] arrayServerFile = FileUtil.getFileList(fileFirmwarePath, true);

    // On écarte les fichiers du serveur déjà présents sur le client
    try
    {
      for (int i = 0; i < arrayServerFile.length; i++)
      {
        File serverFile = arrayServerFile[i];

        if (serverFile.isFile())
        {
          boolean foundFile = false;

          // chaine MD5 du fichier dans le répertoire de firmwares
          String hashMd5 = new String(MD5Digester.getInstance().md5(serverFile.getAbsolutePath()));

          // A file counts as already on the client only if two conditions hold: some client digest
          // equals this file's digest, and some client key path equals the part of the server path
          // after handheldFirmwareDirectory. The digest and the path need not belong to the same
          // client entry. The labeled break leaves this block with foundFile set to true.
          fileSearch:
          if (mapFileClient.containsValue(hashMd5) && arrayServerFile[i].getAbsolutePath().endsWith(".html"))
          {
            Set<File> mapKeyFileClient = mapFileClient.keySet();
            // String.split treats handheldFirmwareDirectory as a regular expression. For example,
            // with "fw" and path "/srv/conf/fw/S512/help.html", result[1] is "/S512/help.html".
            String[] result = arrayServerFile[i].getAbsolutePath().split(handheldFirmwareDirectory);
            for (File keyFile : mapKeyFileClient)
            {
              if (keyFile.getPath().equals(result[1]))
              {
                foundFile = true;
                break fileSearch;
              }
            }
          }
          // Files that are not .html are never returned, whether or not the client has them.
          if (!foundFile && arrayServerFile[i].getAbsolutePath().endsWith(".html"))
          {
            listServerFile.add(serverFile);
          }
        }
      }
    }
    catch (Exception e1)
    {
      // Any failure while digesting or matching, checked or runtime, is rethrown as
      // SesTechnicalException with an empty message.
      throw new SesTechnicalException("", e1);
    }

    // Récupération du contenu
    try
    {
      for (File fileSource : listServerFile)
      {
        returnMap.put(fileSource, FileReadingUtil.getInstance().readFile(fileSource.getAbsolutePath()));

      }
    }
    catch (IOException ioe)
    {
      throw new SesTechnicalException("", ioe);
    }

    return returnMap;
  }

  /**
   * Liste les noms des firmwares du type de portable : .hex pour S512, .bin pour S2048
   */
  public List<String> giveDPListFirmwareVersion(final EnumTypePortable typeHandheld)
  {
    String firmwareDirectory = configHandheldDirectory + File.separator + handheldFirmwareDirectory + File.separator + typeHandheld;
    List<String> listFileFirmware = null;
    switch (typeHandheld)
    {
      case S512:
        listFileFirmware = listFileFirmware(FileUtil.getAbsolutePathOfRelativePath(firmwareDirectory), "hex", enumFileInfo.FILE_NAME);
        break;
      case S2048:
        listFileFirmware = listFileFirmware(FileUtil.getAbsolutePathOfRelativePath(firmwareDirectory), "bin", enumFileInfo.FILE_NAME);
        break;
    }
    return listFileFirmware;
  }

  /**
   * Liste les noms des fichiers firmware d'extension .NEW pour le type d'imprimante
   */
  public List<String> giveImprimanteListFirmwareVersion(final EnumPrinterLanguage typeImprimante)
  {
    List<String> listFileFirmware = null;
    listFileFirmware = listFileFirmware(FileUtil.getAbsolutePathOfRelativePath(configPrinterDirectory + File.separator + printerFirmwareDirectory + File.separator + typeImprimante),
                                        "NEW",
                                        enumFileInfo.FILE_NAME);
    return listFileFirmware;
  }

  /**
   * Liste les chemins des fichiers firmware d'extension .NEW pour le type d'imprimante
   */
  public List<String> giveImprimanteListFirmwareVersionAbsolutPath(final EnumPrinterLanguage typeImprimante)
  {
    List<String> listFileFirmware = null;
    listFileFirmware = listFileFirmware(FileUtil.getAbsolutePathOfRelativePath(configPrinterDirectory + File.separator + printerFirmwareDirectory + File.separator + typeImprimante),
                                        "NEW",
                                        enumFileInfo.FILE_PATH);
    return listFileFirmware;
  }

  /**
   * Donne le chemin absolu du premier fichier d'extension .ALL pour le type d'imprimante, ou null
   */
  public String giveImprimanteFirmwareTransitionFileAbsolutPath(final EnumPrinterLanguage typeImprimante)
  {
    List<String> listFileFirmware = null;
    listFileFirmware = listFileFirmware(FileUtil.getAbsolutePathOfRelativePath(FileUtil.getAbsolutePathOfRelativePath(configPrinterDirectory + File.separator + printerFirmwareDirectory + File.separator + typeImprimante)),
                                        "ALL",
                                        enumFileInfo.FILE_ABSOLUTE_PATH);
    // Which .ALL file comes first depends on the order in which FileUtil.getFileList returns
    // entries; with no .ALL file the result is null.
    if (!listFileFirmware.isEmpty())
    {
      return listFileFirmware.get(0).toString();
    }
    return null;
  }

  /**
   * Donne le repertoire qui contient les firmwares pour un type donné
   */
  public String giveImprimanteFirmwaresDirectory(final EnumPrinterLanguage typeImprimante)
  {
    return FileUtil.getAbsolutePathOfRelativePath(configPrinterDirectory + File.separator + printerFirmwareDirectory + File.separator + typeImprimante);
  }

  /**
   * Looks only at the type's own firmware directory and returns the content of the first regular
   * file whose name equals filenameFirmware exactly. It returns null when the directory or the
   * file is absent.
   */
  public byte[] giveDPFileFirmware(final EnumTypePortable typeHandheld, String filenameFirmware) throws SesTechnicalException
  {
    File[] arrayServerFirmwareFile;
    String firmwareDirectory = configHandheldDirectory + File.separator + handheldFirmwareDirectory + File.separator + typeHandheld;
    File fileFirmwarePath = new File(FileUtil.getAbsolutePathOfRelativePath(firmwareDirectory));
    if (fileFirmwarePath.exists())
    {

      // On met dans une liste les chemins vers l'ensemble des fichiers firmware présent sur le serveur
      // sauf la racine du chemin
      arrayServerFirmwareFile = FileUtil.getFileList(fileFirmwarePath, false);

      try
      {
        for (int i = 0; i < arrayServerFirmwareFile.length; i++)
        {
          if (arrayServerFirmwareFile[i].isFile())
          {
            File tempFile = arrayServerFirmwareFile[i];
            if (tempFile.getName().equals(filenameFirmware))
            {
              return FileReadingUtil.getInstance().readFile(tempFile.getAbsolutePath());
            }
          }
        }
      }
      catch (IOException ioe)
      {
        throw new SesTechnicalException("", ioe);
      }
    }
    return null;
  }

  /**
   * Returns the font files named by the pattern unichar, four digits, any character, then txt. A
   * file is included when the client map has no digest for its name or the digest differs. For
   * example, a client that sends a matching digest for unichar0041.txt does not receive that file.
   */
  public Map<String, byte[]> gimeDPFont(Map<String, String> mapMd5ByFile) throws SesTechnicalException, IOException
  {
    Map<String, byte[]> returnMap = new HashMap<String, byte[]>();
    File fileTranslatedMessage = new File(FileUtil.getAbsolutePathOfRelativePath(configHandheldDirectory));
    if (fileTranslatedMessage.exists())
    {
      File[] arrayServerUnicharFile = FileUtil.getFileList(fileTranslatedMessage, false);
      for (int i = 0; i < arrayServerUnicharFile.length; i++)
      {
        // The unescaped dot in the pattern matches any character, so a name with any character in
        // place of the dot before txt also matches.
        if (arrayServerUnicharFile[i].isFile() && arrayServerUnicharFile[i].getName().matches("unichar[0-9]{4}.txt"))
        {
          String filenameClient = arrayServerUnicharFile[i].getName();
          try
          {
            if (null == mapMd5ByFile.get(filenameClient) ||
               !new String(MD5Digester.getInstance().md5(arrayServerUnicharFile[i].getAbsolutePath())).equals(mapMd5ByFile.get(filenameClient)))
            {
              returnMap.put(arrayServerUnicharFile[i].getName(), FileReadingUtil.getInstance().readFile(arrayServerUnicharFile[i].getAbsolutePath()));
            }
          }
          catch (NoSuchAlgorithmException e)
          {
            throw new SesTechnicalException(e);
          }
          catch (IllegalArgumentException e)
          {
            throw new SesTechnicalException(e);
          }
        }
      }
    }
    return returnMap;
  }

  /**
   * Collects the regular files directly in directoryToScan whose names end with a dot plus
   * extensionFile, matched case-sensitively: "v2.NEW" matches "NEW" but "v2.new" does not. A
   * missing directory gives an empty list, never null.
   */
  private List<String> listFileFirmware(final String directoryToScan, final String extensionFile, final enumFileInfo fileInfo)
  {
    File[] arrayServerFirmwareFile;
    List<String> listFileFirmware = new ArrayList<String>();
    File directory = new File(directoryToScan);
    if (directory.exists())
    {
      arrayServerFirmwareFile = FileUtil.getFileList(directory, false);

      for (int i = 0; i < arrayServerFirmwareFile.length; i++)
      {
        if (arrayServerFirmwareFile[i].isFile())
        {
          File tempFile = arrayServerFirmwareFile[i];
          if (tempFile.getName().endsWith("." + extensionFile))
          {
            switch (fileInfo)
            {
              case FILE_ABSOLUTE_PATH:
                listFileFirmware.add(tempFile.getAbsolutePath());
                break;
              case FILE_PATH:
                listFileFirmware.add(tempFile.getPath());
                break;
              // FILE_NAME falls through to the default branch, so any enum value other than the
              // two above yields bare names.
              default:
                listFileFirmware.add(tempFile.getName());
            }
          }
        }
      }
    }
    return listFileFirmware;
  }

  public final String getPrinterFirmwareDirectory()
  {
    return printerFirmwareDirectory;
  }

  public final void setPrinterFirmwareDirectory(String printerFirmwareDirectory)
  {
    this.printerFirmwareDirectory = printerFirmwareDirectory;
  }

  public void setConfigPrinterDirectory(String configPrinterDirectory)
  {
    this.configPrinterDirectory = configPrinterDirectory;
  }

  public String getConfigPrinterDirectory()
  {
    return configPrinterDirectory;
  }
}
