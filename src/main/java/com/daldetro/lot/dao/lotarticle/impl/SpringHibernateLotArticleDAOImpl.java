/*
 * Hibernate DAO for ArticleBatch rows. Lookups by id or by batch type build HQL strings and run
 * them through the inherited Hibernate template, while save, saveOrUpdate and delete pass the
 * entity straight to it. Each method turns a RuntimeException into a DAOException, so callers
 * handle one exception type. Lookups return null when nothing matches. Those expecting a single
 * row throw DAOException when the query finds more, while the latest-printed lookup reads only the
 * row with the highest id.
 */
package com.daldetro.lot.dao.lotarticle.impl;

import com.daldetro.commun.mixte.referenciel.lotarticle.EnumArticleBatchType;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ArticleBatch;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.SesHibernateDaoSupport;
import com.daldetro.lot.dao.lotarticle.ILotArticleDAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class SpringHibernateLotArticleDAOImpl extends SesHibernateDaoSupport implements ILotArticleDAO
{
    private static final Logger LOGGER = Logger.getLogger(SpringHibernateLotArticleDAOImpl.class.getName());

    @Override
    public ArticleBatch donneLotArticleParId(long ident) throws DAOException
    {
        try
        {
            // Stays null when the query returns no row, which callers receive as "not found".
            ArticleBatch lotArticle = null;
            StringBuilder requete = new StringBuilder(400);
            LOGGER.debug("donneLotArticleParNom " + ident);
            // The id is written between quotes in the HQL; for example, ident 42 gives from
            // ArticleBatch lre where lre.id='42'.
            requete.append("from ArticleBatch lre where lre.id='");
            requete.append(ident);
            requete.append('\'');
            List<ArticleBatch> lotArticleList = this.getHibernateTemplate().find(requete.toString());

            if (null != lotArticleList && !lotArticleList.isEmpty())
            {
                // The id is expected to match one batch, so a second row is reported as an error
                // instead of one being picked.
                if (lotArticleList.size() > 1)
                {
                    throw new DAOException("Many ArticleBatch has same key " + ident);
                }
                lotArticle = lotArticleList.get(0);
            }

            return lotArticle;
        }
        catch (RuntimeException re)
        {
            // Wraps Hibernate and Spring runtime failures so that only DAOException leaves the
            // DAO.
            throw new DAOException(re);
        }
    }

    @Override
    public void sauvegardeLotArticle(ArticleBatch lotArticle) throws DAOException
    {
        try
        {
            // The log line reads getId and getArticleBatchType first, so a null lotArticle fails
            // here with a NullPointerException, which the catch below wraps as DAOException.
            LOGGER.debug("sauvegardeLotArticle id=" + lotArticle.getId() + "  type=" + lotArticle.getArticleBatchType());
            // save inserts the entity as a new row, whereas updateLotArticle uses saveOrUpdate for
            // batches that may already be stored.
            this.getHibernateTemplate().save(lotArticle);
        }
        catch (RuntimeException re)
        {
            throw new DAOException(re);
        }
    }

    @Override
    public void supprimerLotArticle(ArticleBatch lotArticle) throws DAOException
    {
        try
        {
            // As in the save method, a null lotArticle fails in this log line before delete is
            // reached.
            LOGGER.debug("supprimerLotArticle id=" + lotArticle.getId() + "  type=" + lotArticle.getArticleBatchType());
            this.getHibernateTemplate().delete(lotArticle);
        }
        catch (RuntimeException re)
        {
            throw new DAOException(re);
        }
    }

    @Override
    public ArticleBatch updateLotArticle(ArticleBatch lotArticle) throws DAOException
    {
        try
        {
            LOGGER.debug("updateLotArticle id=" + lotArticle.getId() + "  type=" + lotArticle.getArticleBatchType());
            // saveOrUpdate inserts or updates depending on whether Hibernate sees the entity as
            // new, so this method also covers a first save.
            this.getHibernateTemplate().saveOrUpdate(lotArticle);
        }
        catch (RuntimeException re)
        {
            throw new DAOException(re);
        }
        // Returns the argument itself, not a copy reloaded from the database.
        return lotArticle;
    } 

    /**
     * Selectionne l'unique ArticleBatch concernant l'impression des deferred
     *
     * Gere également le cas ou les lib articles modifies doivent être imprimes.
     *
     * @return ArticleBatch
     * @throws DAOException
     */
    @Override
    public ArticleBatch donneLotArticleDeferredOrLibelleModifieAImprimer() throws DAOException
    {
        try
        {
            LOGGER.debug("donneLotArticleDeferredOrLibelleModifieAImprimer");
            ArticleBatch lotArticle = null;
            StringBuilder requete = new StringBuilder(400);
            requete.append("from ArticleBatch lre where lre.articleBatchType='");
            // Filters on the identity value of the TO_PRINT_DEFERRED_OR_LIB_MOD type, the batch
            // still to be printed, of which at most one may exist.
            requete.append(EnumArticleBatchType.TO_PRINT_DEFERRED_OR_LIB_MOD.getIdentity());
            requete.append('\'');
            LOGGER.info("requete:" + requete);
            List<ArticleBatch> lotArticleList = this.getHibernateTemplate().find(requete.toString());

            if (null != lotArticleList && !lotArticleList.isEmpty())
            {
                // Two or more waiting batches of this type are reported as a DAOException rather
                // than one being chosen.
                if (lotArticleList.size() > 1)
                {
                    throw new DAOException("many ArticleBatch has same key: "
                            + EnumArticleBatchType.TO_PRINT_DEFERRED_OR_LIB_MOD.getIdentity());
                }
                lotArticle = lotArticleList.get(0);
            }
            return lotArticle;
        }
        catch (RuntimeException re)
        {
            throw new DAOException(re);
        }
    }

    /**
     * Selectionne le dernier ArticleBatch concernant l'impression des deferred
     *
     * Gere également le cas ou les lib articles modifies doivent être imprimes.
     *
     * @return ArticleBatch
     * @throws DAOException
     */
    @Override
    public ArticleBatch donneDernierLotArticleDeferredOrLibelleModifieImprime() throws DAOException
    {
        try
        {
            LOGGER.debug("donneDernierLotArticleDeferredOrLibelleModifieImprime");
            ArticleBatch lotArticle = null;
            StringBuilder requete = new StringBuilder(400);
            requete.append("select lot from ArticleBatch as lot where lot.articleBatchType='");
            // Targets PRINT_DEFERRED_OR_LIB_MOD batches. Several of these may exist, so unlike the
            // lookup above, no uniqueness check is made.
            requete.append(EnumArticleBatchType.PRINT_DEFERRED_OR_LIB_MOD.getIdentity());
            requete.append('\'');
            // Descending id order puts the row with the highest id first, and the limit of one set
            // below means only that row is read.
            requete.append(" order by lot.id desc");
            LOGGER.info("requete:" + requete);
            // The limit is set on a template of this call only, so other finds of the DAO are not
            // cut to one row.
            final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
            template.setMaxResults(1);
            List<ArticleBatch> lotArticleList = template.find(requete.toString());

            if (null != lotArticleList && !lotArticleList.isEmpty())
            {
                // The single row read is the one with the highest id; lotArticle stays null if no
                // batch of this type exists.
                lotArticle = lotArticleList.get(0);
            }
            return lotArticle;
        }
        catch (RuntimeException re)
        {
            throw new DAOException(re);
        }
    }

    /**
     * Selectionne l'unique ArticleBatch concernant l'impression d'une liste les article a imprimer en immediat
     *
     * @return ArticleBatch
     * @throws DAOException
     */
    @Override
    public ArticleBatch donneLotArticleImmediatePrintingAImprimer() throws DAOException
    {
        try
        {
            LOGGER.debug("donneLotArticleImmediatePrintingAImprimer");
            ArticleBatch lotArticle = null;
            StringBuilder requete = new StringBuilder(400);
            requete.append("from ArticleBatch lre where lre.articleBatchType='");
            // Applies the same single-row rule as the deferred lookup, here to
            // TO_PRINT_IMMEDIATELY batches.
            requete.append(EnumArticleBatchType.TO_PRINT_IMMEDIATELY.getIdentity());
            requete.append('\'');
            LOGGER.info("requete:" + requete);
            List<ArticleBatch> lotArticleList = this.getHibernateTemplate().find(requete.toString());

            if (null != lotArticleList && !lotArticleList.isEmpty())
            {
                if (lotArticleList.size() > 1)
                {
                    // The message names the type identity, since several rows share that value
                    // rather than an id.
                    throw new DAOException("many ArticleBatch has same key: "
                            + EnumArticleBatchType.TO_PRINT_IMMEDIATELY.getIdentity());
                }
                lotArticle = lotArticleList.get(0);
            }
            return lotArticle;
        }
        catch (RuntimeException re)
        {
            throw new DAOException(re);
        }
    }

}
