package com.daldetro.commun.mixte.service.handheld;

import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;
import com.daldetro.commun.mixte.service.SesTechnicalException;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface INonAuthentificationHandheldFirmware
{
  /**
   * return the instructions that will be executed on DP
   *
   * @param map
   * @return map with key = file, value = bytes to write.
   * @throws com.daldetro.commun.mixte.service.SesTechnicalException
   *
   */
  public Map<File, byte[]> getDPFirmwareInstructions(Map<File, String> map) throws SesTechnicalException;
  /**
   * Returns version names as strings for the given handheld type.
   */
  public List<String> giveDPListFirmwareVersion(EnumTypePortable enumTypePortable);

  /**
   * The filename selects one firmware file within that handheld type.
   */
  byte[] giveDPFileFirmware(EnumTypePortable enumTypePortable, String filename) throws SesTechnicalException;
}
