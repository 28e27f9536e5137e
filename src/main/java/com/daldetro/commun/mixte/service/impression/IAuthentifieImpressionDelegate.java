/*
 * Printing operations for authenticated callers: print stickers for a list of article codes,
 * create a sticker configuration, and report that sticker printing succeeded. Every method takes a
 * PrintInformation.
 */
package com.daldetro.commun.mixte.service.impression;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;

import java.util.List;

import org.acegisecurity.annotation.Secured;

public interface IAuthentifieImpressionDelegate
{
  /**
   * Acegi's Secured annotation limits this method to ROLE_EXECUTANT when method security is
   * applied; the other two methods declare no role.
   */
  @Secured("ROLE_EXECUTANT")
  public void printSticker(List<CodeArticle> articles, PrintInformation printInformation) throws ImprimanteException, SesTechnicalException;

  void creerStickerConfiguration(PrintInformation printInformation)  throws ImprimanteException;

    /**
     * Notifies that the sticker printing is OK.
     * @param printInformation Print information
     * @throws SesTechnicalException
     */
    public void notifyPrintStickerIsOK(PrintInformation printInformation) throws SesTechnicalException;
}
