package com.daldetro.lot.dao.lotetiquette;

import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatch;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatchDescription;
import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.util.List;

/**
 * Les accès DAO pour l'entité ShelfLabelBatch
 */
public interface ILotEtiquetteDAO
{
    /**
     * Fonction permettant de retrouver un lot d'étiquettes de son identifiant.
     * 
     * @param shelfLabelBatchId Identifiant de lot d'etiquette à chercher
     * @return le lot d'étiquettes.
     * @see hibernateTemplate.get.
     */
    ShelfLabelBatch donneLotEtiquette(long shelfLabelBatchId) throws DAOException;

    /**
     * Sauvegarde d'un lot d'étiquette dans la base.
     * 
     * @param lotEtiquette lot d'etiquette à sauver
     */
    void sauvegardeLotEtiquette(ShelfLabelBatch lotEtiquette) throws DAOException;

    /**
     * Update d'un lot d'étiquette dans la base.
     * 
     * @param lotEtiquette lot d'etiquette à sauver
     */
    void updateLotEtiquette(ShelfLabelBatch lotEtiquette) throws DAOException;

    /**
     * Suppression d'un lot d'étiquette de la base.
     * 
     * @param lotEtiquette lot d'etiquette à supprimer
     */
    void supprimerLotEtiquette(ShelfLabelBatch lotEtiquette) throws DAOException;

    /**
     * Permet accéder à une partie de la liste des lots d'etiquette sans passer par les shelf label.
     * 
     * @param nbElement le nombre d'élement à récupérer
     * @return la liste des descriptions de lots d'etiquette
     * @throws DAOException
     */
    List<ShelfLabelBatchDescription> getListLotEtiquette(int nbElement) throws DAOException;

}
