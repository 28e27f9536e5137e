package com.daldetro.lot.dao.lotarticle;

import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleBatch;
import com.daldetro.commun.technical.spring.hibernate.DAOException;

/**
 * Access to ArticleBatch rows. In the Hibernate implementation, each "to print" lookup returns the
 * single batch of its type, or null when there is none. Several batches of one type raise
 * DAOException. updateLotArticle returns the instance it was given.
 */
public interface ILotArticleDAO
{
    /**
     * @param articleBatchId identifiant du lot d'articles
     * @return ArticleBatch
     * @throws DAOException
     */
    ArticleBatch donneLotArticleParId(long articleBatchId) throws DAOException;

    /**
     * @return ArticleBatch
     * @throws DAOException
     */
    ArticleBatch donneLotArticleDeferredOrLibelleModifieAImprimer() throws DAOException;
    
    /**
     * @return ArticleBatch
     * @throws DAOException
     */
    ArticleBatch donneDernierLotArticleDeferredOrLibelleModifieImprime() throws DAOException;
    
    /**
     * @return ArticleBatch
     * @throws DAOException
     */
    ArticleBatch donneLotArticleImmediatePrintingAImprimer() throws DAOException;

    /**
     * @param lotArticle l'ArticleBatch à sauver en base
     * @throws DAOException
     */
    void sauvegardeLotArticle(ArticleBatch lotArticle) throws DAOException;

    /**
     * @param articleBatch l'ArticleBatch à sauver en base
     * @throws DAOException
     */
    ArticleBatch updateLotArticle(ArticleBatch articleBatch) throws DAOException;

    /**
     * Suppression d'un lot d'article de la base.
     * 
     * @param lotArticle lot d'article à supprimer
     */
    void supprimerLotArticle(ArticleBatch lotArticle) throws DAOException;
}
