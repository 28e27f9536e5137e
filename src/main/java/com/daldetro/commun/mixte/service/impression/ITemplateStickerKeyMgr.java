package com.daldetro.commun.mixte.service.impression;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;

/**
 * Template sticker key manager.
 */
public interface ITemplateStickerKeyMgr
{
  /**
   * Retourne la clef du template de sticker.
   *
   * @param printInformation
   * @return the template sticker key
   */
public String getTemplateStickerKey(PrintInformation printInformation) throws SesTechnicalException;

}
