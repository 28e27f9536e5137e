/*
 * Reads TemplateChamp records through the inherited generic query helpers, returning every field
 * ordered by id, only the fields flagged mappe_sur_etiquette, or the one field matching a key.
 */
package com.daldetro.core.dao.template.impl;

import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.core.dao.template.ITemplateChampDAO;

import java.util.List;

public class SpringHibernateTemplateChampDaoImpl extends AbstractGenericDaoImpl<TemplateChamp, Integer>
                implements ITemplateChampDAO {

    @Override
    public List<TemplateChamp> loadAll() throws DAOException {
        try {
            // Runtime failures from the ordered load are wrapped in DAOException, so callers of
            // loadAll only have to handle the checked exception the interface declares.
            return loadAllOrderBy("id");
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    @Override
    public List<TemplateChamp> gimeListTemplateTransmittedField() throws DAOException {
        // The flag condition is handed to the inherited helper as literal text, together with id
        // as the ordering.
        return loadAllOrderBy("mappe_sur_etiquette=TRUE", "id");
    }

    @Override
    @SuppressWarnings("unchecked")
    public TemplateChamp getTemplateChamp(String cle) throws DAOException {
        // A null key returns null without any query; otherwise a key such as a'b is written into
        // the condition as cle = 'a''b'.
        if (cle == null) {
            return null;
        }
        // single quotes are doubled so the key stays inside the literal
        List<TemplateChamp> templateChampList = this.loadAll("cle = '" + cle.replace("'", "''") + "'");
        // A null or empty result means no match; when several rows share the key, the first one
        // returned wins.
        if (templateChampList == null || templateChampList.isEmpty()) {
            return null;
        }
        return templateChampList.get(0);
    }
}
