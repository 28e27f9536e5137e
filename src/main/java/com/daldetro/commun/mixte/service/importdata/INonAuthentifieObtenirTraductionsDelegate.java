package com.daldetro.commun.mixte.service.importdata;

import com.daldetro.commun.mixte.service.SesTechnicalException;

import java.io.IOException;
import java.util.Map;

public interface INonAuthentifieObtenirTraductionsDelegate
{
  /**
   * Merge all data for translation that must be loaded into DP
   *
   * @return
   * @throws SesTechnicalException
   * @throws IOException
   */
  public Map<String, byte[]> getAllTraductions() throws SesTechnicalException, IOException;

  /**
   * The client sends the MD5 digest of its copy as raw bytes, not as a string.
   */
  public byte[] getDPLanguage(byte[] clientMd5) throws SesTechnicalException, IOException;
  public byte[] getDPConversionLanguage() throws SesTechnicalException, IOException;

  /**
   * Values come back as bytes, keyed by string.
   */
  public Map<String, byte[]> gimeDPFont(Map<String, String> mapMd5ByFile) throws SesTechnicalException, IOException;

}
