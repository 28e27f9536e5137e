/*
 * Declares data access for TemplateChamp records keyed by Integer, adding a lookup of transmitted
 * fields and a lookup by key.
 */
package com.daldetro.core.dao.template;

import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.dao.GenericDao;
import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.util.List;

public interface ITemplateChampDAO extends GenericDao<TemplateChamp, Integer> {

    List<TemplateChamp> gimeListTemplateTransmittedField() throws DAOException;

    /**
     * Returns the field whose key equals cle, or null when none matches.
     */
    TemplateChamp getTemplateChamp(String cle) throws DAOException;

}
