/*
 * Hibernate implementation of the report DAO on SesHibernateDaoSupport: it saves or updates a
 * ReportInputManagerTO, loads one by id, and lists the latest reports by integration start date.
 * Each method wraps a RuntimeException from Hibernate or Spring in a DAOException. The length of
 * the latest list comes from tailleMaximumRapport, injected through its setter.
 */
package com.daldetro.inputmanager.dao.rapport.impl;

import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.SesHibernateDaoSupport;
import com.daldetro.inputmanager.dao.rapport.IRapportInputManagerDAO;

import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;

public class SpringHibernateRapportInputManagerDAO extends SesHibernateDaoSupport implements IRapportInputManagerDAO
{

    /** Nombre maximum de rapports renvoyés par donneDernierRapportInputManager */
    private transient int tailleMaximumRapport;

    @SuppressWarnings("unchecked")
    public List<ReportInputManagerTO> donneDernierRapportInputManager()  throws DAOException
    {
        try
        {
            String requete = "from ReportInputManagerTO order by integrationStartDate desc";
            // The limit is set on a template of this call only, so other queries are not capped.
            final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
            // HibernateTemplate treats 0 as no limit, so with the setter never called every report
            // is returned; with 10, the ten newest come back, newest first.
            template.setMaxResults( tailleMaximumRapport );
            return template.find(requete);
        }
        catch (RuntimeException e)
        {
            throw new DAOException(e);
        }
    }

    public ReportInputManagerTO donneRapportInputManager( int reportID ) throws DAOException
    {
        try
        {
            // Hibernate get returns null when no row has this id, so callers must handle a null
            // report.
            return getHibernateTemplate().get(ReportInputManagerTO.class, reportID);
        }
        catch (RuntimeException e)
        {
            throw new DAOException(e);
        }
    }

    public void sauvegarde(ReportInputManagerTO rapportInputManager) throws DAOException
    {
        try
        {
            // saveOrUpdate inserts a transient report and updates one that already has an
            // identifier.
            getHibernateTemplate().saveOrUpdate(rapportInputManager);
        }
        catch (RuntimeException e)
        {
            throw new DAOException(e);
        }
    }

    public void setTailleMaximumRapport(int tailleMaximumRapport)
    {
        this.tailleMaximumRapport = tailleMaximumRapport;
    }

}
