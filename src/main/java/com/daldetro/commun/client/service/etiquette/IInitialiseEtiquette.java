/*
 * Contract for shelf-label initialisation, where every operation on one initialisation is keyed by
 * the same long id and any call can fail with SesTechnicalException.
 */
package com.daldetro.commun.client.service.etiquette;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.etiquette.ShelfLabelInitialization;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;

public interface IInitialiseEtiquette {

  ShelfLabelInitialization initialiserEtiquette(long id, ShelfLabelInitialisationParameters parameters,
      PrintInformation informationImpression) throws SesTechnicalException;

  void finInitialiserEtiquette(long id) throws SesTechnicalException;

  void setCommentaire(long id, String commentaire) throws SesTechnicalException;

  long genererUniqueKeyNomLot() throws SesTechnicalException;
}
