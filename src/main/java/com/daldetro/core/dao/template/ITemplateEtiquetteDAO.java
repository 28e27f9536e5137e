/*
 * Declares data access for TemplateEtiquette entities keyed by Integer, plus one bulk delete that
 * also empties the tables linked to them.
 */
package com.daldetro.core.dao.template;

import com.daldetro.commun.technical.dao.GenericDao;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.core.entite.template.TemplateEtiquette;

public interface ITemplateEtiquetteDAO extends GenericDao<TemplateEtiquette, Integer> {

    void deleteAllAndLinkedTables() throws DAOException;

}
