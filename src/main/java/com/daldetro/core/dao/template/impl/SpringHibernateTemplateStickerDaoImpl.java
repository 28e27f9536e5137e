package com.daldetro.core.dao.template.impl;

import com.daldetro.commun.mixte.transfertobject.impression.TemplateLabel;
import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.core.dao.template.ITemplateStickerDAO;
import com.daldetro.core.entite.template.TemplateLayout;
import com.daldetro.core.entite.template.TemplateLayoutPosition;
import com.daldetro.core.entite.template.TemplateSticker;

/**
 * deleteAllAndLinkedTables empties labels, then layout positions, then layouts, and only then the
 * parent sticker template; keep that order.
 */
public class SpringHibernateTemplateStickerDaoImpl extends AbstractGenericDaoImpl<TemplateSticker, Integer> implements ITemplateStickerDAO {

    /**
     * String.valueOf turns a null key into the text null, which is then matched like any other
     * key.
     */
    @Override
    public TemplateSticker getTemplateSticker(String cle) throws DAOException {
        // single quotes are doubled so the key stays inside the literal
        return loadOne("cle='" + String.valueOf(cle).replace("'", "''") + "'");
    }

    /**
     * <p>
     * Method deleteAllAndLinkedTables.
     * 
     * @throws DAOException
     *             if any.
     */
    @Override
    public void deleteAllAndLinkedTables() throws DAOException {
        // Les labels
        deleteAll(TemplateLabel.class);
        // Les layout positions
        deleteAll(TemplateLayoutPosition.class);
        // Les layouts
        deleteAll(TemplateLayout.class);
        // On supprime le template pere
        deleteAll();
    }
}
