/*
 * Hibernate DAO base class whose template is set to flush the session at transaction commit. It
 * also gives subclasses a log4j logger named after the concrete class.
 */
package com.daldetro.commun.technical.spring.hibernate;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class SesHibernateDaoSupport extends HibernateDaoSupport {

    protected final transient Logger logger = Logger.getLogger(getClass());

    @Override
    public HibernateTemplate createHibernateTemplate(final SessionFactory sessionFactory) {
        final HibernateTemplate hibernateTemplate = super.createHibernateTemplate(sessionFactory);
        hibernateTemplate.setFlushMode(HibernateTemplate.FLUSH_COMMIT);
        return hibernateTemplate;
    }
}
