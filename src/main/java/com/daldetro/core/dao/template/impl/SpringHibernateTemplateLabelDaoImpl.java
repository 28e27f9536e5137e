/*
 * Provides TemplateLabel persistence entirely through the inherited AbstractGenericDaoImpl
 * operations; the class only fixes the entity and key types.
 */
package com.daldetro.core.dao.template.impl;

import com.daldetro.commun.mixte.transfertobject.impression.TemplateLabel;
import com.daldetro.commun.technical.dao.AbstractGenericDaoImpl;
import com.daldetro.core.dao.template.ITemplateLabelDAO;

public class SpringHibernateTemplateLabelDaoImpl extends AbstractGenericDaoImpl<TemplateLabel, Integer> implements
                ITemplateLabelDAO {

}
