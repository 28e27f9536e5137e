/*
 * Declares data access for TemplateSticker entities keyed by Integer, adding a lookup by key and a
 * bulk delete that also empties linked tables.
 */
package com.daldetro.core.dao.template;

import com.daldetro.commun.technical.dao.GenericDao;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.core.entite.template.TemplateSticker;

public interface ITemplateStickerDAO extends GenericDao<TemplateSticker, Integer> {

    TemplateSticker getTemplateSticker(String cle) throws DAOException;

    void deleteAllAndLinkedTables() throws DAOException;

}
