/*
 * Declares the server-side file supply for handheld terminals and printers: translation files,
 * language and conversion files, firmware files and fonts. Several methods take what the client
 * already holds, either as MD5 digests or as file maps, so that they return only content the
 * client lacks.
 */
package com.daldetro.serveur.service.importdata;

import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;
import com.daldetro.commun.mixte.referenciel.imprimante.EnumPrinterLanguage;
import com.daldetro.commun.mixte.service.SesTechnicalException;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

public interface IImportData
{
  Map<String, byte[]> getAllTraductions() throws IOException;

  byte[] getDPConversionLanguage() throws IOException;

  /**
   * The argument is the MD5 of the client's copy; the result is either the file content or nothing
   * when it is unchanged.
   */
  byte[] getDPLanguage(byte[] md5DP) throws IOException, NoSuchAlgorithmException;

  Map<File, byte[]> getDPFirmwareInstructions(Map<File, String> tableLocalFile) throws SesTechnicalException;

  List<String> giveDPListFirmwareVersion(EnumTypePortable typeHandheld);

  List<String> giveImprimanteListFirmwareVersion(EnumPrinterLanguage typeImprimante);

  List<String> giveImprimanteListFirmwareVersionAbsolutPath(EnumPrinterLanguage typeImprimante);

  String giveImprimanteFirmwareTransitionFileAbsolutPath(EnumPrinterLanguage typeImprimante);

  String giveImprimanteFirmwaresDirectory(EnumPrinterLanguage typeImprimante);

  byte[] giveDPFileFirmware(EnumTypePortable typeHandheld, String filenameFirmware) throws SesTechnicalException;

  Map<String, byte[]> gimeDPFont(Map<String, String> mapMd5ByFile) throws SesTechnicalException, IOException;

  String giveConfigHandheldDirectory();

}
