package com.daldetro.lot.service.lotetiquette;

import com.daldetro.commun.mixte.service.etiquette.ShelfLabelInitialization;
import com.daldetro.commun.mixte.service.lotetiquette.LotEtiquetteException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatch;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatchDescriptionList;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelEntity;

import java.util.Date;

/**
 * Manager des lot etiquette.
 */
public interface ILotEtiquetteMgr {

  /** Permet de creer une etiquette et d imprimer.
   * @param pLotEtiquetteKey Cle du lot etiquette.
   * @param pIdArticle Identifiant article
   * @param pModeEtiquette mode de l'etiquette
   * @param pShelfLabelInitParms Parametres d'initialisation de l'etiquette.
   * @param pDateDeCreation Date de creation de l'etiquette dans le lot
   * @param pPrintInformation Information d'impression
   */
  
  public void creerEtiquette(long pLotEtiquetteKey, CodeArticle pIdArticle, ModeEtiquetteTO pModeEtiquette, ShelfLabelInitialisationParameters pShelfLabelInitParms, Date pDateDeCreation, PrintInformation pPrintInformation) throws LotEtiquetteException, ConfigurationConstanteException;
  
  /** Permet de creer une etiquette et d imprimer.
   * @param pLotEtiquetteKey Cle du lot etiquette.
   * @param pNomClient Nom du client
   * @param pParametersInit Parametres d'initialisation de l'etiquette.
   * @param pDateDeCreation Date de creation de l'etiquette dans le lot
   * @param pPrintInformation Information d'impression
   * @return l'initialisation de l'etiquette.
   */
  
  public ShelfLabelInitialization creerEtiquette(long pLotEtiquetteKey, String pNomClient, ShelfLabelInitialisationParameters pParametersInit, Date pDateDeCreation, PrintInformation pPrintInformation) throws LotEtiquetteException;

  /** Permet de modifier le commentaire du lot.
   * @param pLotEtiquetteKey Cle du lot etiquette.
   * @param pCommentaire Commentaire.
   */
  public void modifieCommentaireLot(long pLotEtiquetteKey, String pCommentaire) throws LotEtiquetteException;
  
  /** Permet de sauvegarder le lot etiquette.
   * @param pLotEtiquetteKey Cle du lot etiquette.
   */
  public void enregistrerLotEtiquette(long pLotEtiquetteKey) throws LotEtiquetteException;
  
  /** Permet de récuperer le lotEtiquette a partir de son id.
   * @param pLotEtiquetteKey Cle du lot etiquette.
   */  
  public ShelfLabelBatch getLotEtiquette(long pLotEtiquetteKey) throws LotEtiquetteException;
  
  /**
   * @param pLotEtiquetteKey Cle du lot etiquette.
   * @param pParametersInit Parametres d'initialisation de l'etiquette.
   */  
   public void rejoueLotEtiquette(long pLotEtiquetteKey, ShelfLabelInitialisationParameters pParametersInit) throws LotEtiquetteException;
  
  /**
   * Permet de recuperer la liste des etiquettes a imprimer.
   * @param pMaxNumber Nombre maximum d'imprimer.
   * @return ShelfLabelBatchDescriptionList.
   * @throws LotEtiquetteException
   */  
  public ShelfLabelBatchDescriptionList getListLotEtiquette(int pMaxNumber) throws LotEtiquetteException;
  
      /**
    * Generation de l'uniquekey d'un lot.
    * @return la uniquekey d'un lot.
    */  
  public long genererUniqueKeyLot() throws LotEtiquetteException;

  /**
   * Fonction de mise à jour du lot etiquette. 
   * @param pLotEtiquette Entiter ShelfLabelBatch
   * @param pLotEtiquetteKey unique key du lot etiquette.
   */
  void updateLotEtiquette(ShelfLabelBatch pLotEtiquette, long pLotEtiquetteKey) throws LotEtiquetteException;
  
  /**
   * @param pLotEtiquetteKey unique key du lot etiquette.
   * @param pShelfLabelEntity etiquette a supprimer.
   */  
  public void removeShelfLabelEntity(long pLotEtiquetteKey,ShelfLabelEntity pShelfLabelEntity) throws LotEtiquetteException;
}
