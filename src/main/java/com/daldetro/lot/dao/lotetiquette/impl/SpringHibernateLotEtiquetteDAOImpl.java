package com.daldetro.lot.dao.lotetiquette.impl;

import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatch;
import com.daldetro.commun.mixte.transfertobject.lotetiquette.ShelfLabelBatchDescription;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.SesHibernateDaoSupport;
import com.daldetro.lot.dao.lotetiquette.ILotEtiquetteDAO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Les accès à la base de données.
 */
public class SpringHibernateLotEtiquetteDAOImpl extends SesHibernateDaoSupport implements ILotEtiquetteDAO
{
    private static final Logger LOGGER = Logger.getLogger(SpringHibernateLotEtiquetteDAOImpl.class.getName());

    /**
     * Fonction permettant de retrouver un lot d'étiquettes de son identifiant.
     * 
     * @param ShelfLabelBatchId Identifiant de lot d'etiquette à chercher
     * @return le ShelfLabelBatch.
     * @see hibernateTemplate.get.
     */
    @Override
    public ShelfLabelBatch donneLotEtiquette(long ShelfLabelBatchId) throws DAOException
    {
        try
        {
            // get returns null when no batch has this id, instead of throwing.
            return this.getHibernateTemplate().get(ShelfLabelBatch.class, ShelfLabelBatchId);
        }
        catch (RuntimeException re)
        {
            throw new DAOException(re);
        }
    }

    /**
     * Sauvegarde d'un lot d'étiquette dans la base.
     * 
     * @param lotEtiquette lot d'etiquette à sauver
     */
    @Override
    public void sauvegardeLotEtiquette(ShelfLabelBatch lotEtiquette) throws DAOException
    {
        try
        {
            // sauvegarde du nombre d'operations sur portable
            lotEtiquette.setHandheldOperationCount(lotEtiquette.getShelfLabelList().size());
            
            // The count is taken from the label list just before writing, so the stored column
            // matches it. For example, 12 shelf labels store 12. A null list fails as
            // DAOException.
            this.getHibernateTemplate().save(lotEtiquette);
        }
        catch (RuntimeException re)
        {
            throw new DAOException(re);
        }
    }
    
    /**
     * Update d'un lot d'étiquette dans la base.
     * 
     * @param lotEtiquette lot d'etiquette à sauver
     */
    @Override
    public void updateLotEtiquette(ShelfLabelBatch lotEtiquette) throws DAOException
    {
        try
        {
            // sauvegarde du nombre d'operations sur portable
        	lotEtiquette.setHandheldOperationCount(lotEtiquette.getShelfLabelList().size());
            
            // Same count refresh as on save, so an edited list never leaves a stale count in the
            // row.
            this.getHibernateTemplate().update(lotEtiquette);
        }
        catch (RuntimeException re)
        {
            throw new DAOException(re);
        }
    }

    /**
     * Suppression d'un lot d'étiquette de la base.
     * 
     * @param lotEtiquette lot d'etiquette à supprimer
     */
    @Override
    public void supprimerLotEtiquette(ShelfLabelBatch lotEtiquette) throws DAOException
    {
        try
        {
        	this.getHibernateTemplate().delete(lotEtiquette);
        }
        catch (RuntimeException re)
        {
            throw new DAOException(re);
        }
    }

    /**
     * Permet accéder à une partie de la liste des lots d'etiquette sans passer par les shelf label.
     * 
     * @param maxlot le nombre d'élement à récupérer (un de plus est lu en base)
     * @return la liste des descriptions de lots d'etiquette
     * @throws DAOException
     */
    @Override
    public List<ShelfLabelBatchDescription> getListLotEtiquette(int maxlot) throws DAOException
    {
        try
        {
            StringBuilder requete = new StringBuilder(400);
            LOGGER.debug("getListLotEtiquette--taille maxi:" + maxlot);
            // The loop reads columns by position 0 to 5 in this select order, so any change here
            // must be mirrored there. Rows come highest id first.
            requete
                    .append("select lre.id,lre.comment,lre.handheldOperationCount, lre.operationDate,lre.handheldCode,lre.clientName from ShelfLabelBatch lre order by id desc");

            // One row beyond maxlot is read and returned, so the caller can see that more batches
            // exist. For example, maxlot 20 reads up to 21 rows. maxlot -1 gives 0, which means no
            // limit.
            final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
            template.setMaxResults(maxlot + 1);
            List<Object[]> lotList = template.find(requete.toString());

            List<ShelfLabelBatchDescription> lotEtiquetteList = new ArrayList<ShelfLabelBatchDescription>();
            for (int i = 0; i < lotList.size(); i++)
            {
                // Columns 0 and 1 go through toString, so a null id or comment fails as
                // DAOException. Columns 4 and 5 go through String.valueOf, so a null becomes the
                // text "null".
                Object[] lot = lotList.get(i);
                
                // recupere l'id du lot et son commentaire;
                ShelfLabelBatchDescription lotEtiquetteDescription = new ShelfLabelBatchDescription((Long
                        .valueOf(lot[0].toString())).longValue(), lot[1].toString());
                
                // recupere le nombre d'operation portables.
                int nombreLecturePortable = Integer.valueOf(lot[2].toString());
                lotEtiquetteDescription.setHandheldOperationCount(nombreLecturePortable);
                
                // operationDate must map to a Timestamp. A null date passes through unchanged.
                Timestamp dateLecture = (Timestamp) lot[3];
                lotEtiquetteDescription.setOperationDate(dateLecture);
                
                // recupere le code du portable
                lotEtiquetteDescription.setHandheldCode(String.valueOf(lot[4]));
                
                // recupere le nom du client
                lotEtiquetteDescription.setClientName(String.valueOf(lot[5]));
                
                // Rajoute la description du lot a la liste finale.
                lotEtiquetteList.add(lotEtiquetteDescription);
            }

            return lotEtiquetteList;

        }
        catch (RuntimeException re)
        {
            throw new DAOException(re);
        }

    }
}
