/*
 * Extends the generic TemplateEtiquette DAO with a bulk delete that empties the alternance, LCD
 * segment, LCD and page tables before the etiquette table itself.
 */
package com.daldetro.core.dao.template.impl;

import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.core.dao.template.ITemplateEtiquetteDAO;
import com.daldetro.core.entite.template.TemplateAlternance;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateLCD;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.core.entite.template.TemplateSegmentLCD;

public class SpringHibernateTemplateEtiquetteDaoImpl extends AbstractGenericDaoImpl<TemplateEtiquette, Integer>
                implements ITemplateEtiquetteDAO {

    /**
     * Tables are cleared one call at a time from the child entities to the parent, ending with
     * this DAO's own entity through the no-argument deleteAll.
     */
    @Override
    public void deleteAllAndLinkedTables() throws DAOException {
        // Les alternance
        deleteAll(TemplateAlternance.class);
        // Les segments
        deleteAll(TemplateSegmentLCD.class);
        // Les lcds
        deleteAll(TemplateLCD.class);
        // Les pages
        deleteAll(TemplatePage.class);

        // On supprime le template pere
        deleteAll();
    }
}
