package com.daldetro.commun.mixte.service.lotetiquette;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatch;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatchDescriptionList;

public interface INonAuthentifieLotEtiquetteDelegate
{
    /**
     * Renvoi le lot d'étiquettes identifié par idLot
     * @exception LotEtiquetteException exception applicative
     */
    public ShelfLabelBatch getLotEtiquette(long idLot) throws LotEtiquetteException, SesTechnicalException;

    /**Renvoi la liste des lots d'étiquettes
     *
     * @exception LotEtiquetteException exception applicative
     */
    public ShelfLabelBatchDescriptionList getListLotEtiquette(int count) throws LotEtiquetteException, SesTechnicalException;

    /**
     * Génères une clé unique permettant d'identifier le lot.
     * @exception LotEtiquetteException exception applicative
     */
    public long genererUniqueKeyLot() throws LotEtiquetteException, SesTechnicalException;
}
