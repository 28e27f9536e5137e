package com.daldetro.commun.mixte.service.lotetiquette;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.etiquette.ShelfLabelInitialization;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatch;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelEntity;

import org.acegisecurity.annotation.Secured;

/**
 * Opérations sur les lots d'étiquettes réservées aux utilisateurs authentifiés.
 *
 *
 */
public interface IAuthentifieLotEtiquetteDelegate
{
    /**Initialise le lot d'étiquettes avec en paramètre {@link ShelfLabelInitialisationParameters}
     */
    @Secured({"ROLE_EXECUTANT"})
    public ShelfLabelInitialization initialiserEtiquette(long idLot, ShelfLabelInitialisationParameters parametre, PrintInformation information) throws LotEtiquetteException, SesTechnicalException;

    /**Rejoue le lot d'étiquettes
     */
    @Secured({"ROLE_EXECUTANT"})
    public void rejoueLotEtiquette(long idLot, ShelfLabelInitialisationParameters parametre) throws LotEtiquetteException, SesTechnicalException;

    /**Indique la fin de l'initialisation d'un lot d'étiquettes
     */
    @Secured({"ROLE_EXECUTANT"})
    public void finInitialiserEtiquette(long idLot) throws LotEtiquetteException, SesTechnicalException;

    /**Modifie le commentaire du lot indiqué
     */
    @Secured({"ROLE_EXECUTANT"})
    public void modifieCommentaireLot(long idLot, String commentaire) throws LotEtiquetteException;

    /**Met à jour le lot d'étiquettes
     */
    @Secured({"ROLE_EXECUTANT"})
    public void updateLotEtiquette(ShelfLabelBatch lot, long idLot) throws LotEtiquetteException;

    /**Supprime l'étiquette spécifiée du lot indiqué
     */
    @Secured({"ROLE_EXECUTANT"})
    public void removeShelfLabelEntity(long idLot, ShelfLabelEntity shelfLabelEntity) throws LotEtiquetteException;
}
