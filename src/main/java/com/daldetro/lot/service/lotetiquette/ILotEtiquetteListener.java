package com.daldetro.lot.service.lotetiquette;

import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

/**
 * Both callbacks carry the transaction number, so the labels reported by performEtiquetteCree can
 * be matched to the performFinInitialiserEtiquette call that closes the same transaction.
 */
public interface ILotEtiquetteListener {
  
  /**
   * On indique que l on a cree une etiquette.
   * @param pTransactionId Numero de la transaction.
   * @param pIdentiteEtiquette Identite de l' etiquette.
   * @param pFonctionnementEtiquette Fonctionnement de l' etiquette.
   * @param pArticleCree Article cree en meme temps que l' etiquette.
   * @param pEnumShelfLabelAction Action requise.
   */
  void performEtiquetteCree(String pTransactionId, IdentiteEtiquette pIdentiteEtiquette, FonctionnementEtiquette pFonctionnementEtiquette, Article pArticleCree, EnumShelfLabelAction pEnumShelfLabelAction);

  /**
   * On indique que l on a fini d initialiser une etiquette.
   * @param pTransactionId Numero de la transaction.
   */
  void performFinInitialiserEtiquette(String pTransactionId);
  

}
